/*
 * Base for the one-button dialogs. A subclass passes its layout id, and that layout must contain
 * setting_yes and message views. The setters store the texts and the listener, and onCreate, run
 * by Dialog on the first show(), applies them, so they must be set before that. A subclass that
 * overrides onCreate calls super first, after which messageTv is found and usable.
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
 * A message and one button, in the layout each subclass names. Yes closes it, then calls back.
 */
public class OneButtonDialog extends Dialog {
    /**
     * Layout resource chosen by the subclass constructor and set as content in onCreate.
     */
    private final int layout;
    private Button yes;
    protected TextView messageTv;
    private String messageStr, yesStr;
    private onYesOnclickListener yesOnclickListener;

    /**
     * A null str keeps the earlier label; the listener is replaced on each call.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    protected OneButtonDialog(Context context, int layout) {
        super(context, R.style.custom_dialog);
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        yes = findViewById(R.id.setting_yes);
        messageTv = findViewById(R.id.message);
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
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
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
