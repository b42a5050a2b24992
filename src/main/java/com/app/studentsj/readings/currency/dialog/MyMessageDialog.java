/*
 * Shows a message with confirm and cancel buttons in a dialog that neither outside taps nor the
 * back key can close. Setters only store strings, flags and listeners. onCreate runs on the first
 * show, looks up the views, copies in whatever was set and attaches the click handlers, so all
 * configuration must happen before show. Either button dismisses the dialog and then calls its
 * listener if one is set.
 */
package com.app.studentsj.readings.currency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.studentsj.readings.R;

public class MyMessageDialog extends Dialog {
    private View lins;
    private TextView messageTv;
    private String messageStr;
    private String yesStr, noStr;
    /**
     * Despite their names, true hides the matching button; both default to false, so both buttons
     * show.
     */
    private boolean yesVisibility = false, noVisibility = false;
    private Button yes, no;
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param yesStr
     * @param yesOnclickListener
     */
    public void setYesOnclickListener(String yesStr, onYesOnclickListener yesOnclickListener) {
        // A null label leaves any earlier label in place, so the layout text stays unless one was
        // given; the listener is always replaced.
        if (yesStr != null) {
            this.yesStr = yesStr;

        }
        this.yesOnclickListener = yesOnclickListener;
    }

    /**
     * 设置取消按钮的显示内容和监听
     *
     * @param noStr
     * @param noOnclickListener
     */
    public void setNoOnclickListener(String noStr, onNoOnclickListener noOnclickListener) {
        if (noStr != null) {
            this.noStr = noStr;
        }
        this.noOnclickListener = noOnclickListener;
    }

    public MyMessageDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_message);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //确定按钮的点击事件
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the dialog closes even when no listener is set.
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
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        // A null field keeps the layout's default text for that view.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // Hiding either button also hides lins; with both flags true, both buttons and lins are
        // gone.
        if (yesVisibility){
            yes.setVisibility(View.GONE);
            lins.setVisibility(View.GONE);
        }
        if (noVisibility){
            no.setVisibility(View.GONE);
            lins.setVisibility(View.GONE);
        }

    }

    private void initView() {
        yes = findViewById(R.id.setting_yes);
        no = findViewById(R.id.no);
        messageTv = findViewById(R.id.message);
        lins = findViewById(R.id.lins);
    }

    /**
     * 点击确定按钮的监听事件
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    /**
     * 点击取消按钮的监听事件
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }
    /**
     * Sets the label only. Unlike setYesOnclickListener, a null here clears a label set earlier.
     */
    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }
    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }
    /**
     * Takes effect only on the first show, when initData reads it.
     */
    public void setYesVisibility(boolean visibility) {
        this.yesVisibility = visibility;
    }
    public void setNoVisibility(boolean visibility) {
        this.noVisibility = visibility;
    }
}
