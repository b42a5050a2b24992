/*
 * Second step of a phone-number login: it shows the number passed in the launching Intent's
 * bundle, collects a verification code from a PhoneCode field, and sends the code and phone to the
 * login/register endpoint through the presenter. initlayoutview wires the code-input listener,
 * starts a 60-second CountTimer on the resend view and raises the soft keyboard. A click on the
 * resend view or the go button fires one of two GET requests. Both replies come back to
 * requestCurrencyView, keyed by the sendMes and loginRegister request codes, and the login reply
 * decides whether HomeActivity or PerfectNewsActivity opens next.
 */
package com.app.studentsj.readings.module.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.bean.ResultObjBean;
import com.app.studentsj.readings.bean.ResultStrBean;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.CountTimer;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.utils.editcode.PhoneCode;
import com.google.gson.Gson;

import java.util.HashMap;

public class EditCodeActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private TextView tvLoginPhone;
    private TextView tvLoginCode;
    private PhoneCode phoneCode;
    private TextView tvLoginGo;
    private String phoneStr;
    private String codeStr;
    private CountTimer countTimer;

    /**
     * Created during field initialisation, so the no-argument Handler is bound to the looper of
     * the thread building the activity, and the delayed keyboard runnable runs there.
     */
    private Handler handler = new Handler();


    /**
     * Request codes passed to requestGet and handed back to requestCurrencyView to tell the two
     * replies apart; they must stay distinct.
     */
    private final int sendMes = 1;
    private final int loginRegister = 2;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }


    @Override
    protected void initlayoutview() {
        setTopLinesVisibility();
        initView();
        // The go button is enabled only when the reported code has exactly 4 characters, and any
        // further input disables it again, so login can only be pressed with a complete code.
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                codeStr = code;
                if(codeStr.length()==4){
                    tvLoginGo.setBackgroundResource(R.drawable.btn_select_y);
                    tvLoginGo.setEnabled(true);
                }

            }

            @Override
            public void onInput() {
                tvLoginGo.setBackgroundResource(R.drawable.btn_select_n);
                tvLoginGo.setEnabled(false);
            }
        });
        // 60000 ms total with a 1000 ms tick gives 60 ticks on the resend view; opening this
        // screen starts the countdown without sending a code itself.
        countTimer = new CountTimer(tvLoginCode, 60000, 1000);
        countTimer.setBackChange(false);
        countTimer.start();

        // The launching Intent must carry this bundle with a "phone" entry; phoneStr feeds both
        // requests and the stored login info.
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        phoneStr = bundle.getString("phone");

        tvLoginPhone.setText("已发送至手机 +86 " + phoneStr);

        EditText et_code = phoneCode.et_code;
        //自动弹出
        et_code.setFocusable(true);
        et_code.setFocusableInTouchMode(true);
        et_code.requestFocus();

        // The 200 ms delay lets the field attach and take focus before showSoftInput is asked to
        // show the keyboard for it.
        handler.postDelayed(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_code, 0);
            }
        }, 200);
    }

    /**
     * 获取验证码
     */
    private void requestNetworkQrCode() {
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phoneStr);
        getP().requestGet(sendMes, urlManage.sendMes, param);
    }

    /**
     * codeStr is whatever onSucess last reported; with the button gating above, that is a
     * 4-character code.
     */
    private void requestNetworkLoginRegister() {
        HashMap<String, String> param = new HashMap<>();
        param.put("code", codeStr);
        param.put("phone", phoneStr);
        getP().requestGet(loginRegister, urlManage.loginRegister, param);
    }

    @Override
    public void requestCurrencyView(int requestCode, String message) {
        switch (requestCode) {
            case sendMes:
                ResultObjBean bean = new Gson().fromJson(message, ResultObjBean.class);
                showToast(bean.getInfo());
                break;

            case loginRegister:
                ResultStrBean bean1 = new Gson().fromJson(message, ResultStrBean.class);
                showToast(bean1.getInfo());
                // "1" saves the login and opens HomeActivity with the phone in a bundle, "2" saves
                // it and opens PerfectNewsActivity without one, and any other code only shows the
                // toast.
                String code = bean1.getCode();
                if (code.equals("1")) {
                    String data = bean1.getData();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phoneStr);
                    sFutils.saveUserLoginInfo(data, data, data, data, data, phoneStr);
                    utilsManage.startIntentAc(HomeActivity.class, bundle);

                } else if (code.equals("2")) {
                    String data = bean1.getData();
                    sFutils.saveUserLoginInfo(data, data, data, data, data, phoneStr);
                    utilsManage.startIntentAc(PerfectNewsActivity.class);
                }

                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void initView() {
        tvLoginPhone = findViewById(R.id.tv_login_phone);
        tvLoginCode = findViewById(R.id.tv_login_code);
        phoneCode = findViewById(R.id.tv_login_pc);
        tvLoginGo = findViewById(R.id.tv_login_go);

        tvLoginCode.setOnClickListener(this);
        tvLoginGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resending also restarts the 60-second countdown on the same view.
            case R.id.tv_login_code://重新获取
                requestNetworkQrCode();
                countTimer.start();
                break;

            case R.id.tv_login_go://登陆
                requestNetworkLoginRegister();
                break;

        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.ac_edit_code;
    }
}
