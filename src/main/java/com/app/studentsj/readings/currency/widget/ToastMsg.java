/*
 * Shows a short toast pinned to the top edge, using an inflated custom layout with the message in
 * its text field; constructing the object shows it, so no further call is needed.
 */
package com.app.studentsj.readings.currency.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.studentsj.readings.R;

public class ToastMsg {
    public ToastMsg(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_msg, null);
        TextView toastTv = view.findViewById(R.id.toast_text);
        toastTv.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
}
