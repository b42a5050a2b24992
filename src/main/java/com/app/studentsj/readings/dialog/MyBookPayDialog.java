/*
 * Confirmation dialog that holds its texts in fields until onCreate, which Dialog runs once on the
 * first show(). initView finds the views, initData copies each non-null text into them, and
 * initEvent wires the buttons. Setting a text after the first show changes only the field, not the
 * screen. Yes dismisses and then calls the stored listener; no only dismisses.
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
 * Pay-to-read confirmation: chapter, price and balance. Call the setters before show().
 */
public class MyBookPayDialog extends Dialog {
    private Button yes, no;
    private TextView titleTv, messageTv, contentTv;
    private String titleStr, messageStr, contentStr, yesStr;
    private onYesOnclickListener yesOnclickListener;

    /**
     * A null str leaves yesStr as it was, so the layout's label stays. The listener is overwritten
     * on every call, including with null.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public MyBookPayDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_bookpay);
        setCanceledOnTouchOutside(false);
        // initView must run before initData and initEvent, which use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so anything the callback opens starts with
                // this dialog already closing; a null listener means yes only closes.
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

    /**
     * Each null text leaves the layout's default in that view.
     */
    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (contentStr != null) {
            contentTv.setText(contentStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
    }

    private void initView() {
        yes = findViewById(R.id.setting_yes);
        no = findViewById(R.id.no);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        contentTv = findViewById(R.id.content);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String fills the chapter line, not the window title.
     */
    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }

    public void setContent(String contentStr) {
        this.contentStr = contentStr;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
