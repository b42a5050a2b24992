/*
 * Texts given through setMessage and setNoOnclickListener are held in fields and copied into the
 * views in onCreate, which runs on the first show(), so they must be set before then. The callback
 * sits on the no button; yes closes without calling anything. Outside touches are ignored, so the
 * dialog ends through a button or back.
 */
package com.app.studentsj.readings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * Leaving before the study is done. No (leave) closes it and calls back; yes (keep studying)
 * only closes it.
 */
public class MyGoBackDialog extends Dialog {
    private Button yes, no;
    private TextView messageTv;
    private String messageStr, noStr;
    private onNoOnclickListener noOnclickListener;

    /**
     * A null str keeps the previous label or the layout default; the listener is always replaced.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public MyGoBackDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_goback);
        setCanceledOnTouchOutside(false);
        yes = findViewById(R.id.setting_yes);
        no = findViewById(R.id.no);
        messageTv = findViewById(R.id.message);
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the callback is skipped
                // when no listener was given.
                dismiss();
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
