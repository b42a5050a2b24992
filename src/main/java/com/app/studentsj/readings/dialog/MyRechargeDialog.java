/*
 * The title given through setTitleTv is kept in titleStr and copied into the title view in
 * onCreate, which Dialog runs on the first show(). A later setTitleTv does not change a dialog
 * already shown.
 */
package com.app.studentsj.readings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * Success notice. The button, back or a touch outside closes it; callers react through
 * setOnDismissListener.
 */
public class MyRechargeDialog extends Dialog {
    private String titleStr;

    public MyRechargeDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_recharge);
        setCanceledOnTouchOutside(true);
        TextView titleTv = findViewById(R.id.title);
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        findViewById(R.id.setting_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Unlike Dialog.setTitle, this fills the layout's title view rather than the window title;
     * null keeps the layout's text.
     */
    public void setTitleTv(String titleStr) {
        this.titleStr = titleStr;
    }
}
