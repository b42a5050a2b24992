/*
 * Joins the user to a class using a class number that is typed in or filled from a QR scan. Next
 * is enabled only while the text box is non-empty, and tapping it sends user_id and class_number.
 * A "FromType" other than "fasle" shows a skip link to ExchangeGiftsActivity and goes there after
 * joining. "fasle" hides the link, and after joining the screen starts HomeActivity, first
 * broadcasting "HomeActivity" when "Type" is "1".
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.utils.scan.ScanUtils;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 添加班级
 */
public class ClassAddctivity extends BaseActivity<CurrencyPresenter>
        implements
        CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {

    private EditText classAddEdit;
    private ImageView classAddScan;
    private TextView tvNext;
    /**
     * Any value except "fasle", including the "" default, takes the path with the skip link and
     * ExchangeGiftsActivity.
     */
    private String fromType;
    private final int joinClass = 0x01;
    private ScanUtils scanUtils;
    private String scanResults;
    /**
     * Holds the "Type" value; only "1" sends the HomeActivity broadcast, and only on the "fasle"
     * path.
     */
    private String strType;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // Requires a bundle under UtilsManage.intentName on the launching Intent, and both keys
        // default to "".
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        fromType = bundle.getString("FromType", "");
        strType = bundle.getString("Type", "");
        if (!fromType.equals("fasle")) {//登陆或注册跳转 显示跳过
            findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utilsManage.startIntentAc(ExchangeGiftsActivity.class);
                }
            });
        } else {//班级消息跳转 隐藏跳过
            findViewById(R.id.tv_jump).setVisibility(View.GONE);
        }
        initView();
        classAddEdit.addTextChangedListener(new TextWatcher() {
            //这个方法是在文本输入框中的字符内容转改变之前被调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //这个方法是在文本输入框中的字符内容改变后被调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText from a scan, so a scanned code enables
                // next without typing and clearing the box disables it again.
                if (TextUtils.isEmpty(s.toString())) {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.btn_select_n);
                } else {
                    tvNext.setEnabled(true);
                    tvNext.setBackgroundResource(R.drawable.btn_select_y);
                }
            }

            //这个方法是将文本输入框中的字符（整个EditText）在改变后执行的
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        scanUtils = new ScanUtils();
        // Scan text delivered here is written into the edit box. onActivityResult and
        // onRequestPermissionsResult below pass their arguments on to scanUtils.
        scanUtils.ScanUtils(this, new ScanUtils.resultScanCallback() {
            @Override
            public void callbackResult(String results) {
                scanResults = results;
                Logger.e("scanResults", scanResults);
                classAddEdit.setText(scanResults);
            }
        });
    }

    /**
     * 网络请求 ，加入班级
     */
    private void networkRequestJoinClass() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", sFutils.getUserId());//用户ID
        // The class number is sent as it appears in the box, without trimming.
        maps.put("class_number", classAddEdit.getText().toString());//班级号
        getP().requestGet(joinClass, urlManage.joinClass, maps);
    }


    /**
     * 接收网络请求成功返回数据信息
     */
    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Only the joinClass reply is handled. requestCurrencyViewFailed is empty, so after a
        // failed request the user stays here and can tap next again.
        if (requestCode == joinClass) {
            ResultStringBean bean = new Gson().fromJson(result, ResultStringBean.class);
            if (bean.getCode().equals("1")) {
                if (!fromType.equals("fasle")) {//登陆或注册跳转 显示跳过
                    utilsManage.startIntentAc(ExchangeGiftsActivity.class);
                } else {
                    if (strType.equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("HomeActivity");
                        sendBroadcast(intent);
                    }
                    utilsManage.startIntentAc(HomeActivity.class);
                }
            } else {
                // Any code other than "1" shows the server's info text and leaves the screen open.
                showToast(bean.getInfo());
            }
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }


    private void initView() {
        classAddEdit = findViewById(R.id.class_add_edit);
        classAddScan = findViewById(R.id.class_add_scan);
        tvNext = findViewById(R.id.tv_next);
        classAddScan.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When isFastClick returns true the tap is dropped, so a quick second tap on next or on
        // scan does nothing.
        if (utilsManage.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.class_add_scan:
                showToast("正在打开相机...");
                scanUtils.startQrCodeAc(null);
                break;
            case R.id.tv_next:
                //加入班级
                networkRequestJoinClass();
                break;

        }
    }

    //扫描二维码回来会进入这个方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("see", "HomeActivity onActivityResult");
        scanUtils.onActivityResult(requestCode, resultCode, data);
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] chmod, @NonNull int[] attrs) {
        super.onRequestPermissionsResult(requestCode, chmod, attrs);
        // Forwarded so that scanUtils receives the answers to its permission requests.
        scanUtils.onRequestPermissionsResult(requestCode, chmod, attrs);
    }


    /**
     * Required by TopBarTvRight, and the top bar's right action does nothing on this screen.
     */
    @Override
    public void resultTvRight() {

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "加入班级";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_add;
    }

}
