/*
 * Lets the user pick teacher or student, sends that choice to the server, and on success opens the
 * class-creation or class-joining screen. The two image click handlers both go into setOnClick,
 * which stores the choice in identityString and restyles the views. The next button calls
 * requestNetworkIdentity, and the presenter's reply comes back in requestCurrencyView under the
 * same request code.
 */
package com.app.studentsj.readings.module.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;

import java.util.HashMap;

public class IdentityActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private ImageView identityTeIv;
    private TextView identityTeTv;
    private ImageView identityStIv;
    private TextView identityStTv;
    private TextView tvNext;
    /**
     * Holds "teacher", "student", or empty before the first pick; both the request parameter and
     * the screen opened after success are chosen from it.
     */
    private String identityString = "";

    /**
     * Request code passed to the presenter and matched in requestCurrencyView to recognize this
     * screen's reply.
     */
    private final int  identity = 1;//请求类型

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        //初始化控件
        initView();

        identityTeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClick(identityTeIv);
            }
        });
        identityStIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClick(identityStIv);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestNetworkIdentity();
            }
        });

    }
    //请求接口选择用户身份信息
    private void requestNetworkIdentity() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",sFutils.getUserId());
        // Any value other than "teacher", including the empty string, is sent as "2".
        map.put("sf_type",identityString.equals("teacher")?"1":"2");
        getP().requestGet(identity, urlManage.identity, map);
    }
    @Override
    public void requestCurrencyView(int requestCode, String data) {
        if (requestCode ==identity){
            ResultStringBean bean = new Gson().fromJson(data, ResultStringBean.class);
            // Only code "1" continues; any other code shows the server's info text and the user
            // stays on this screen.
            if (bean.getCode().equals("1")){
                Bundle bundle = new Bundle();
                // Both target screens receive the key "FromType" with the string "true".
                bundle.putString("FromType", "true");
                // An empty identityString matches neither case, so a successful reply then opens
                // nothing.
                switch (identityString){
                    case "teacher"://老师
                        utilsManage.startIntentAc(ClassCreateActivity.class, bundle);
                        break;
                    case "student"://学生
                        utilsManage.startIntentAc(ClassAddctivity.class, bundle);
                        break;
                }
            }else {
                showToast(bean.getInfo());
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        identityTeIv = findViewById(R.id.identity_te_iv);
        identityTeTv = findViewById(R.id.identity_te_tv);
        identityStIv = findViewById(R.id.identity_st_iv);
        identityStTv = findViewById(R.id.identity_st_tv);
        tvNext = findViewById(R.id.tv_next);
    }

    /**
     * Both options are first reset to the unselected background and grey text, so at most one
     * stays highlighted; the tapped view's id then picks which one turns red and is stored.
     */
    private void setOnClick(ImageView iv) {
        identityTeIv.setBackgroundResource(R.drawable.bg_identity_n);
        identityTeTv.setTextColor(getResources().getColor(R.color.C333333));
        identityStIv.setBackgroundResource(R.drawable.bg_identity_n);
        identityStTv.setTextColor(getResources().getColor(R.color.C333333));
        switch (iv.getId()) {
            case R.id.identity_te_iv:
                identityString = "teacher";
                identityTeIv.setBackgroundResource(R.drawable.bg_identity_y);
                identityTeTv.setTextColor(getResources().getColor(R.color.CFF5050));
                break;
            case R.id.identity_st_iv:
                identityString = "student";
                identityStIv.setBackgroundResource(R.drawable.bg_identity_y);
                identityStTv.setTextColor(getResources().getColor(R.color.CFF5050));
                break;
        }
        // Both switch cases set a non-empty value, so after any tap on either option the next
        // button ends up enabled with the selected background.
        if (TextUtils.isEmpty(identityString)) {
            tvNext.setEnabled(false);
            tvNext.setBackgroundResource(R.drawable.btn_select_n);
        } else {
            tvNext.setEnabled(true);
            tvNext.setBackgroundResource(R.drawable.btn_select_y);
        }
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "选择身份";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_identity;
    }
}
