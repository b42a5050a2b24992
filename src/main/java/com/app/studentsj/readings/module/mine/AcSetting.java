/*
 * Settings menu with four rows. Three of them open TextViewActivity with a "type" string in the
 * bundle, and the fourth opens AcClearCache with no extras. No network request is ever made, so
 * both presenter callbacks are left empty.
 */
package com.app.studentsj.readings.module.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.TvRightCustomer;
import com.app.studentsj.readings.module.app.TextViewActivity;

/**
 * 设置
 */
public class AcSetting extends BaseActivity<CurrencyPresenter> implements CurrencyView  ,UtilsManage.UtilsOnClickListener {

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return "设置";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();
    }

    @Override
    public void requestCurrencyView(int requestCode, String data) { }

    @Override
    public void requestCurrencyViewFailed(int requestCode) { }

    private void initView() {
        TvRightCustomer tvUse = findViewById(R.id.about_use);
        TvRightCustomer tvClaer = findViewById(R.id.clear_cache);
        TvRightCustomer tvAgr = findViewById(R.id.about_agr);
        TvRightCustomer tvPrivacy = findViewById(R.id.about_privacy);

        // All four rows share one listener made from this UtilsOnClickListener, and click(View)
        // then picks the action by view id.
        tvUse.setOnClickListener(utilsManage.onClickListener(this));
        tvClaer.setOnClickListener(utilsManage.onClickListener(this));
        tvAgr.setOnClickListener(utilsManage.onClickListener(this));
        tvPrivacy.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        // One Bundle variable serves every case. Each case that needs it creates a fresh one, so
        // no extras carry over between taps.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.about_use:
                bundle = new Bundle();
                // The "type" values are literal titles passed to TextViewActivity as they are, so
                // editing them changes what that screen receives.
                bundle.putString("type","关于我们");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
            case R.id.clear_cache:
                utilsManage.startIntentAc(AcClearCache.class);
                break;
            case R.id.about_agr:
                bundle = new Bundle();
                bundle.putString("type","用户协议");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
            case R.id.about_privacy:
                bundle = new Bundle();
                bundle.putString("type","隐私政策");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
        }
    }
}
