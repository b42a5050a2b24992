/*
 * Two-button prompt whose views are found in onCreate, which Dialog runs on the first show().
 * setYesOnclickListener stores the label and listener beforehand. The yes handler reads the
 * listener only when clicked, so the listener may also be set later.
 */
package com.app.studentsj.readings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.studentsj.readings.R;

/**
 * Balance too low: yes leads to recharging, no just closes.
 */
public class MyBalanceDialog extends Dialog {
    private Button yes, no;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;

    /**
     * A null str keeps the earlier label or the layout's own. The listener is replaced even when
     * null, which leaves yes only closing the dialog.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public MyBalanceDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_balance);
        // A touch outside does nothing, so the dialog ends through a button or back.
        setCanceledOnTouchOutside(false);
        yes = findViewById(R.id.setting_yes);
        no = findViewById(R.id.no);
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
