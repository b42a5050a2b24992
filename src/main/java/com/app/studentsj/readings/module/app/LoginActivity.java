/*
 * Handles sign-in by SMS code or WeChat, plus the agreement links shown under the form. Taps go
 * through onClick, which checks the agreement box and then sends a request through the presenter
 * with one of four request codes; requestCurrencyView parses each reply by that code. When a
 * WeChat login reply asks for a phone number, a dialog binds it and reuses the send-code request.
 * The choseType flag tells the send-code reply whether to open the code-entry screen or stay in
 * that dialog. beanDataID and phoneStr carry the user id and number from one reply to the next
 * request.
 */
package com.app.studentsj.readings.module.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.bean.ResultObjBean;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.dialog.BindPhoneDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.PermissionUtils;
import com.app.studentsj.readings.currency.utils.ali_wechat.WeChatLogin;
import com.app.studentsj.readings.currency.widget.TvClearCustom;
import com.app.studentsj.readings.dialog.BaomiyisiDialog;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.app.studentsj.readings.module.bean.LoginBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {


    private View icBacks;
    private TvClearCustom tvLoginPhone;
    private TextView tvLoginCode;
    private TextView tvLoginPeople;
    private ImageView ivLoginWechat;
    private ImageView ivLoginCheck;
    private TextView tvLoginAgreement;

    /**
     * Agreement checkbox state; it starts checked, and both login paths refuse to start while it
     * is false.
     */
    private boolean isCheck = true;
    /**
     * True for the WeChat path and false for the SMS path; onClick sets it before each request so
     * the send-code reply knows which flow asked.
     */
    private boolean choseType = true;
    private WeChatLogin weChatLogin;//微信登录
    private AgreementBean agreementBean;//用户协议 隐私协议
    private String beanDataID;//保存用户id
    private String phoneStr;//保存手机号
    /**
     * Request codes given to the presenter; they must stay distinct because requestCurrencyView
     * switches on them.
     */
    private final int sendMes = 1;
    private final int wxLogin = 2;//微信登录
    private final int bind_phone = 3;//手机绑定
    private final int agreement = 4;//用户协议 隐私协议

    /**
     * Checked and requested as one group before the device's own number is read.
     */
    private String[] needPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,//获取短信权限
            Manifest.permission.READ_PHONE_NUMBERS};//获取手机号

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        /**
         * 设置标题栏为一样的颜色
         */
        StatusBarUtil.setTranslucentForImageView(this,0,null);
        initView();

        //设置文字样式
        onClickMsg(tvLoginAgreement);

        //监听编辑框清空
        tvLoginPhone.setTvClearCodeChange(new TvClearCustom.tvClearContChange() {
            @Override
            public void clearContentTv(String str) {
                // An empty field disables the send-code button; a non-empty text enables it only
                // at exactly 11 characters, and other lengths leave the button as it already was.
                if (!TextUtils.isEmpty(str)) {
                    if (str.length() == 11) {
                        tvLoginCode.setBackgroundResource(R.drawable.btn_select_y);
                        tvLoginCode.setEnabled(true);
                    }
                } else {
                    tvLoginCode.setBackgroundResource(R.drawable.btn_select_n);
                    tvLoginCode.setEnabled(false);
                }
            }
        });
        // 获取手机号
        String userLoginPhone = sFutils.getUserLoginPhone();
        // A number saved by an earlier login fills the field directly; otherwise the device's own
        // number is tried, which may prompt for permissions.
        if (TextUtils.isEmpty(userLoginPhone)){
            getPhoneNumber();
        }else {
            tvLoginPhone.tvClearEd.setText(userLoginPhone);
        }

        //微信登录
        weChatLogin = new WeChatLogin(this, new WeChatLogin.resultWechatLogin() {
            @Override
            public void resultInfo(SHARE_MEDIA share_media, final Map<String, String> stringStringMap) {
                String uid = stringStringMap.get("uid");
                HashMap<String, String> map = new HashMap<>();
                map.put("unionid",stringStringMap.get("unionid"));
                map.put("openid",stringStringMap.get("openid"));
                map.put("nickname",stringStringMap.get("name"));
                map.put("avatar",stringStringMap.get("iconurl"));
                Logger.e("transformData",""+new Gson().toJson(stringStringMap));

                //请求微信登录接口
                requestNetworkWxLogin(stringStringMap.get("openid"));
            }
        });
        // Loaded at startup so the agreement links have text to show; until the reply arrives,
        // tapping the links does nothing.
        networkRequestAgreement();
    }

    /**
     * 获取验证码
     */
    private void requestNetworkQrCode() {
        HashMap<String, String> map = new HashMap<>();
        // phoneStr must be set before this call: onClick reads it from the field, the bind dialog
        // from its own input.
        map.put("mobile", phoneStr);
        getP().requestGet(sendMes, urlManage.sendMes, map);
    }

    /**
     * 微信登录请求
     *
     * @param code 微信openid
     */
    private void requestNetworkWxLogin(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", code);
        getP().requestGet(wxLogin, urlManage.wxLogin, map);
    }

    /**
     * 绑定手机号
     *
     * @param phone
     */
    private void requestNetworkBind(String phone,String code) {
        HashMap<String, String> map = new HashMap<>();
        // beanDataID comes from the WeChat login reply, so this request only works after that
        // reply has arrived.
        map.put("user_id", beanDataID);
        map.put("phone", phone);
        map.put("code", code);
        getP().requestGet(bind_phone, urlManage.bind_phone, map);
    }

    /**
     * 用户协议 隐私协议
     */
    private void networkRequestAgreement() {
        getP().requestGet(agreement, urlManage.agreement);
    }

    @Override
    public void requestCurrencyView(int requestCode, String data) {
        switch (requestCode) {
            case sendMes://发送验证码
                ResultObjBean resultObjBean = new Gson().fromJson(data, ResultObjBean.class);
                // The server's info text is shown whether or not the code was sent.
                showToast(resultObjBean.getInfo());
                if (resultObjBean.getCode().equals("1")) {
                    // After a send for the bind dialog, choseType is true and the dialog stays
                    // open for the code; only the SMS path moves on to EditCodeActivity with the
                    // number.
                    if (!choseType){
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phoneStr);
                        utilsManage.startIntentAc(EditCodeActivity.class, bundle);
                    }
                }
                break;
            case wxLogin://微信登录
                LoginBean loginBean = new Gson().fromJson(data, LoginBean.class);
                // Codes "1" and "2" are both treated as a successful login; any other code is
                // ignored without a message.
                if (loginBean.getCode().equals("1") || loginBean.getCode().equals("2")) {
                    beanDataID = loginBean.getData();
                    if (loginBean.getNeed_bind_phone().equals("1")) {//绑定手机号   1是  0否
                        BindPhoneDialog phoneDialog = new BindPhoneDialog(context);
                        phoneDialog.setOnCodeOnclickListener(new BindPhoneDialog.onCodeOnclickListener() {
                            @Override
                            public void onCodeClick() {
                                phoneStr = phoneDialog.getPhoneStr();
                                //获取验证码
                                requestNetworkQrCode();
                            }
                        });
                        phoneDialog.setYesOnclickListener(null, new BindPhoneDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                phoneStr = phoneDialog.getPhoneStr();
                                String codeStr = phoneDialog.getCodeStr();
                                //请求绑定手机号
                                requestNetworkBind(phoneStr,codeStr);
                            }
                        });
                        phoneDialog.show();
                    } else {
                        // The one id from the reply fills all five id slots, saved together with
                        // whatever phoneStr last held.
                        sFutils.saveUserLoginInfo(beanDataID,  beanDataID,  beanDataID,
                                beanDataID, beanDataID,phoneStr);
                        utilsManage.startIntentAc(HomeActivity.class);
                        // Finishing removes the login screen so pressing back on the home screen
                        // does not return here.
                        finish();
                    }
                }
                break;
            case bind_phone://手机号绑定
                ResultStringBean bean = new Gson().fromJson(data, ResultStringBean.class);
                showToast(bean.getInfo());
                if (bean.getCode().equals("1")){
                    // After a successful bind, the same id and the bound number are saved and
                    // PerfectNewsActivity opens; unlike the direct login path, this screen is not
                    // finished.
                    sFutils.saveUserLoginInfo(beanDataID, beanDataID, beanDataID, beanDataID, beanDataID,phoneStr);
                    utilsManage.startIntentAc(PerfectNewsActivity.class);
                }
                break;
            case agreement://用户协议 隐私协议  请求接口
                // Kept for the agreement link handlers; a later reply replaces it.
                agreementBean = new Gson().fromJson(data, AgreementBean.class);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        icBacks = findViewById(R.id.ic_backs);
        tvLoginPhone = findViewById(R.id.tv_login_phone);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvLoginPeople = findViewById(R.id.tv_login_people);
        ivLoginWechat = findViewById(R.id.iv_login_wechat);
        ivLoginCheck = findViewById(R.id.iv_login_check);
        tvLoginAgreement = findViewById(R.id.tv_login_agreement);
        icBacks.setOnClickListener(this);
        tvLoginPeople.setOnClickListener(this);
        ivLoginWechat.setOnClickListener(this);
        tvLoginCode.setOnClickListener(this);
        ivLoginCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_backs://返回
                finish();
                break;
            case R.id.tv_login_people://匆忙体验
                // Opens the home screen without logging in and without closing this screen.
                utilsManage.startIntentAc(HomeActivity.class);
                break;
            case R.id.iv_login_wechat://微信登录
                if (isCheck) {
                    choseType = true;
                    // The image view is handed to the WeChat helper, which starts authorization;
                    // its result arrives in resultInfo above.
                    weChatLogin.setWeChatOnClick(ivLoginWechat);
                } else {
                    showToast("未勾选协议");
                }
                break;
            case R.id.tv_login_code://验证码登录
                if (isCheck) {
                    choseType = false;
                    // The number is read from the field at tap time, so any edit made after a
                    // prefill is used.
                    phoneStr = tvLoginPhone.tvClearEd.getText().toString();
                    //获取验证码
                    requestNetworkQrCode();
                } else {
                    showToast("未勾选协议");
                }
                break;
            case R.id.iv_login_check://协议勾选
                isCheck = !isCheck;
                // The icon is swapped together with the flag so the shown state always matches
                // isCheck.
                ivLoginCheck.setImageResource(isCheck ? R.drawable.ic_check_y : R.drawable.ic_check_n);
                break;
        }
    }

    /*
     ** 设置文字样式
     */
    private void onClickMsg(TextView msg) {
        // mContent and the text given to SpannableString are the same literal, so the offsets
        // found here fit the spans: 《用户协议》 covers 7 up to 13 and 《隐私协议》 covers 14 up to 20.
        String mContent = "我已阅读并同意《用户协议》和《隐私协议》";
        int UserProtocol = mContent.indexOf("《用户协议》");//起始位置
        int PrivacyPolicy = mContent.indexOf("《隐私协议》");//起始位置
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《隐私协议》");
        final ForegroundColorSpan userProtocolColor = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
        final ForegroundColorSpan privacyPolicyColor = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));

        // Each link range gets both a theme-colour span and, further down, a click span over the
        // same offsets.
        spannableString.setSpan(userProtocolColor, UserProtocol, UserProtocol + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyColor, PrivacyPolicy, PrivacyPolicy + "《隐私协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //用户协议
        final ClickableSpan userProtocolClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only underlining is switched off; the colour comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Taps before the agreement reply has arrived do nothing.
                if (agreementBean == null) return;
                String registerDetail = agreementBean.getData().getRegister_detail();
                new BaomiyisiDialog(LoginActivity.this,"用户协议",registerDetail);
            }
        };
        //隐私政策
        final ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (agreementBean == null) return;
                String secrecyDetail = agreementBean.getData().getSecrecy_detail();
                new BaomiyisiDialog(LoginActivity.this,"隐私政策",secrecyDetail);
            }
        };
        spannableString.setSpan(userProtocolClick, UserProtocol, UserProtocol + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyClick, PrivacyPolicy, PrivacyPolicy + "《隐私协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Alpha 00 makes the pressed-link highlight fully transparent.
        msg.setHighlightColor(Color.parseColor("#00FFFFFF"));
        msg.setText(spannableString);
    }


    /**
     * 获取手机号
     */
    @SuppressLint("MissingPermission")
    private void getPhoneNumber() {
        // Any exception raised while reading the number is caught and dropped, leaving the field
        // as it was.
        try {
            // Runs only when both the device and the app's target SDK are above API 23; otherwise
            // nothing is read or requested.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                    && getApplicationContext().getApplicationInfo().targetSdkVersion >
                    Build.VERSION_CODES.M) {
                if (PermissionUtils.checkPermissionsGroup(context, needPermissions)) {
                    TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
                    String tel = tm.getLine1Number();
                    // getLine1Number may give an empty result, in which case the field is left
                    // unchanged.
                    if (!TextUtils.isEmpty(tel)) {
                        // Strips every "+" so an international prefix leaves only digits in the
                        // field.
                        String replace = tel.replaceAll("\\+", "");
                        tvLoginPhone.tvClearEd.setText(replace);
                    }
                } else {
                    // Request code 10086 must match the case handled in
                    // onRequestPermissionsResult.
                    PermissionUtils.requestPermissions(this, needPermissions, 10086);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10086:
                // The whole group is checked again, and the number is read by calling
                // getPhoneNumber only when every permission is held.
                if (grantResults.length > 0 && PermissionUtils.checkPermissionsGroup(context, needPermissions)) {
                    getPhoneNumber();
                } else {
                    showToast("未授予权限，请去权限设置中授予");
                }
                break;
        }
    }

    /**
     * 将结果交给微信登录处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the WeChat helper so it can complete a pending
        // authorization.
        weChatLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_login;
    }
}
