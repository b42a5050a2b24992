/*
 * Shows a title, a message and a single confirm button, all filled in onCreate from values the
 * setters stored before the first show. isCancelable decides, at creation, whether outside taps
 * and the back key can close the dialog. Confirm always dismisses and then calls the listener if
 * one is set.
 */
package com.app.studentsj.readings.currency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.studentsj.readings.R;

public class TitMessageDialog extends Dialog {
    private TextView titleTv,messageTv;
    private String messageStr;
    private String yesStr,titleStr;
    private Button yesBtn;
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    /**
     * Defaults to false, so without setIsCancelable(true) only the confirm button closes the
     * dialog.
     */
    private boolean isCancelable = false;
    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param yesStr
     * @param yesOnclickListener
     */
    public void setYesOnclickListener(String yesStr, onYesOnclickListener yesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;

        }
        this.yesOnclickListener = yesOnclickListener;
    }

    /**
     * Read only in onCreate, so call it before the dialog is first shown.
     */
    public void setIsCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public TitMessageDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_title);
        //按空白处是否可取消由isCancelable决定
        setCanceledOnTouchOutside(isCancelable);
        setCancelable(isCancelable);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //确定按钮的点击事件
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even when no listener is set.
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yesBtn.setText(yesStr);
        }

    }

    private void initView() {
        yesBtn = findViewById(R.id.setting_yes);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
    }

    /**
     * 点击确定按钮的监听事件
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }
    /**
     * Overloads Dialog.setTitle(CharSequence), and a String argument picks this version. It only
     * stores the text for the layout's title view and does not set the window title; it takes
     * effect only if called before the first show.
     */
    public void setTitle(String titleStr) {
            this.titleStr = titleStr;
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }
}
