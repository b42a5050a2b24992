/*
 * A blocking dialog with two optional titles, a message and a single yes button. Callers store the
 * texts and the listener through the setters, and onCreate copies them into the views when the
 * dialog is first shown. Setters called after that point do not change what is displayed.
 */
package com.app.studentsj.readings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.studentsj.readings.R;

public class TodayStudyDialog extends Dialog {
    private Button yesBtn;
    private onYesOnclickListener yesOnclickListener;
    private String yesStr;
    private String messageStr,titleStr,title0Str;
    private TextView messageTv,title0 ,titleTv;

    /**
     * A null str keeps any earlier button text, and the listener is stored even when it is null.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public TodayStudyDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_todaystudy);
        setCanceledOnTouchOutside(false);
        // With both cancel paths turned off, the back key and outside touches do nothing, so the
        // yes button is the only control in this class that closes it.
        setCancelable(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and with a null listener the
                // tap only closes the dialog.
                dismiss();
                if (yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initData() {
        // A null title or title0 hides that view with GONE, while a null message or button text
        // leaves the layout's own text in place.
        if (titleStr!=null){
            titleTv.setText(titleStr);
        }else {
            titleTv.setVisibility(View.GONE);
        }
        if (title0Str!=null){
            title0.setText(title0Str);
        }else {
            title0.setVisibility(View.GONE);
        }
        if (messageStr!=null){
            messageTv.setText(messageStr);
        }
        if (yesStr!=null) {
            yesBtn.setText(yesStr);
        }
    }

    private void initView() {
        yesBtn = findViewById(R.id.setting_yes);
        title0 = findViewById(R.id.title0);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
    }

    public void setTitle0(String title0Str) {
        this.title0Str = title0Str;
    }

    public void setTitle(String messageStr) {
        this.titleStr = messageStr;
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }


    public interface onYesOnclickListener {
        void onYesClick();

    }
}
