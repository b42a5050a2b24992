/*
 * Message hub with two entries: system messages and a "致家长" text page; it makes no network
 * requests. The caller passes an "IsNews" flag in the bundle under UtilsManage.intentName, and the
 * flag decides whether the unread dot on the system entry shows. Tapping the system entry hides
 * that dot and opens AcNewsSystem, and tapping the other entry opens TextViewActivity with a type
 * value.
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
 * 消息列表
 */
public class AcNewsList extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    /**
     * Custom row widgets; only newsXt's ivIconNews unread dot is toggled.
     */
    private TvRightCustomer newsXt, newsJz;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "消息";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_newslist;
    }

    @Override
    protected void initlayoutview() {
        initView();
        //控件说明：true表示还有没有看的消息
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        // The launching intent must carry this bundle, because getBoolean is called on it
        // directly; a missing "IsNews" key counts as false.
        boolean flag = bundleExtra.getBoolean("IsNews", false);
        newsXt.ivIconNews.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCurrencyView(int requestCode, String message) {
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        newsXt = findViewById(R.id.news_xt);
        newsJz = findViewById(R.id.news_jz);

        newsXt.setOnClickListener(utilsManage.onClickListener(this));
        newsJz.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View view) {
        // The bundle is filled only for the news_jz case; the system entry opens without extras.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.news_xt:
                View ivIconNews = newsXt.ivIconNews;
                // The dot is hidden only in this screen instance; the next launch shows it again
                // whenever the caller passes IsNews as true.
                ivIconNews.setVisibility(View.GONE);
                utilsManage.startIntentAc(AcNewsSystem.class);
                break;
            case R.id.news_jz:
                // The "type" value tells TextViewActivity which text page to show.
                bundle.putString("type", "致家长");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
        }
    }
}
