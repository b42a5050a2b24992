/*
 * Collects a phone number and a verification code in a dialog that neither outside taps nor the
 * back key can close. Setters store values in fields, and onCreate copies them into the views on
 * the first show, so setters must be called before show. Text watchers enable confirm only when
 * the phone has exactly 11 characters and the code is non-empty, and enable the code button on an
 * 11-character phone alone. The code button calls its listener and starts a countdown on itself.
 * Confirm dismisses and calls its listener, and the caller then reads the inputs through the
 * getters.
 */
package com.app.studentsj.readings.currency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.CountTimer;

public class BindPhoneDialog extends Dialog {
    private final Context context;
    private String yesStr,phoneStr,codeStr;
    private TextView bindPhone,bindCode,bindYanz;
    private Button settingYes;
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onCodeOnclickListener onCodeOnclickListener;//获取验证码按钮被点击了的监听器

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param yesStr
     * @param yesOnclickListener
     */
    public void setYesOnclickListener(String yesStr, onYesOnclickListener yesOnclickListener) {
        // A null label keeps the earlier yesStr, so the button keeps its layout text unless a
        // label was given before; the listener is replaced even when null.
        if (yesStr != null) {
            this.yesStr = yesStr;

        }
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setOnCodeOnclickListener(onCodeOnclickListener onCodeOnclickListener) {
        this.onCodeOnclickListener = onCodeOnclickListener;
    }

    public BindPhoneDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_bindphone);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);
        // With setCancelable(false) the back key cannot close it either, so only the confirm
        // button dismisses.
        setCancelable(false);
        // Order matters: views are looked up first, then prefilled, and the watchers are attached
        // last. A prefilled phone therefore does not run the watchers, and both buttons keep their
        // layout state until a field is edited.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //确定按钮的点击事件
        settingYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener; the input views keep their text, so the
                // listener can still read them through the getters.
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        bindYanz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneStr = bindPhone.getText().toString();
                // An empty phone does nothing: there is no listener call and no countdown. Any
                // non-empty text passes this check, even when it is not 11 characters.
                if (TextUtils.isEmpty(phoneStr)){
                    return; }
                // Called without a null check, so setOnCodeOnclickListener must be set before the
                // user can tap this button.
                onCodeOnclickListener.onCodeClick();
                // 1000*60 gives 60000 ms in total with a 1000 ms step. Every accepted tap creates
                // a new CountTimer.
                CountTimer countTimer = new CountTimer(bindYanz,1000*60,1000);
                countTimer.start();
            }
        });
        bindPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                String code = bindCode.getText().toString();
                // Confirm is reset to disabled first and re-enabled only if the full rule holds,
                // so every edit leaves a state matching the current text. Example: a 10-character
                // phone with code "1234" stays disabled, and typing one more digit enables it.
                settingYes.setEnabled(false);
                settingYes.setBackgroundResource(R.drawable.btn_select_n);
                if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)&&phone.length()==11){
                    settingYes.setEnabled(true);
                    settingYes.setBackgroundResource(R.drawable.btn_select_y);
                }
                // The code button follows the phone alone: it is enabled at exactly 11 characters
                // and greyed otherwise, so deleting one digit from a full number disables it
                // again.
                bindYanz.setEnabled(false);
                bindYanz.setTextColor(context.getResources().getColor(R.color.CFF5500s));
                bindYanz.setBackgroundResource(R.drawable.bg_stroke_ff5500s_24);
                if (!TextUtils.isEmpty(phone)&&phone.length()==11){
                    bindYanz.setEnabled(true);
                    bindYanz.setTextColor(context.getResources().getColor(R.color.appTheme));
                    bindYanz.setBackgroundResource(R.drawable.bg_stroke_ff5500_24);
                }
            }
        });
        bindCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the phone watcher's confirm rule but leaves the code button alone, since
                // that button depends only on the phone.
                String phone = bindPhone.getText().toString();
                String code = editable.toString();
                settingYes.setEnabled(false);
                settingYes.setBackgroundResource(R.drawable.btn_select_n);
                if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)&&phone.length()==11){
                    settingYes.setEnabled(true);
                    settingYes.setBackgroundResource(R.drawable.btn_select_y);
                }
            }
        });
    }

    private void initData() {
        if (phoneStr != null) {
            bindPhone.setText(phoneStr);
        }
        if (yesStr != null) {
            settingYes.setText(yesStr);
        }
    }

    /**
     * Prefill for the phone input. Only onCreate reads it, so set it before the first show.
     */
    public void setBindPhone(String phoneStr) {
        this.phoneStr = phoneStr;
    }

    private void initView() {
        bindPhone = findViewById(R.id.bind_phone);
        bindCode = findViewById(R.id.bind_code);
        bindYanz = findViewById(R.id.bind_yanz);
        settingYes = findViewById(R.id.setting_yes);

    }
    /**
     * 点击确定按钮的监听事件
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }
    /**
     * 点击获取验证码按钮的监听事件
     */
    public interface onCodeOnclickListener {
        void onCodeClick();
    }

    /**
     * Reads the live view text. This works only after onCreate has run, because bindPhone and
     * bindCode are found there.
     */
    public String getPhoneStr() {
        return bindPhone.getText().toString();
    }
    public String getCodeStr() {
        return bindCode.getText().toString();
    }
}
