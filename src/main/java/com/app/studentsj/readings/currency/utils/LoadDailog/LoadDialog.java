package com.app.studentsj.readings.currency.utils.LoadDailog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * One modal loading spinner at a time, owned by the context that showed it. Showing again for
 * the same context only updates the text; dismiss for another context does nothing.
 */
public class LoadDialog {
    private static Dialog dialog;
    private static Context owner;
    private static TextView messageTv;

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String msg) {
        if (dialog != null && owner == context && dialog.isShowing()) {
            messageTv.setText(msg);
            return;
        }
        dismiss(owner);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_load_spinner, null);
        messageTv = view.findViewById(R.id.load_spinner_msg);
        messageTv.setText(msg);
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        owner = context;
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && owner == context) {
            dialog.dismiss();
            dialog = null;
            owner = null;
            messageTv = null;
        }
    }
}
