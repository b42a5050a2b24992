/*
 * Builds a one-button notice from layout_dialog_alert in the custom_dialog style. builder()
 * inflates the view and creates the Dialog, the setters write into its title and message views,
 * and show() displays it. builder() must therefore run first, or the setters and show() reach null
 * fields.
 */
package com.app.studentsj.readings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * The app's own notice builder: new AlertDialog(context).builder().setTitle(..).setMsg(..).show().
 * One button, which closes it.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleTv, msgTv;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a fresh view and replaces the dialog, so a second call drops the first
     * dialog and its views.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alert, null);
        titleTv = view.findViewById(R.id.title);
        msgTv = view.findViewById(R.id.message);
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        view.findViewById(R.id.setting_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgTv.setText(msg);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
