/*
 * Shows a full-screen WebView filled with the Details string passed in the intent bundle under
 * UtilsManage.intentName. The screen sends no requests, and the presenter callbacks are empty.
 */
package com.app.studentsj.readings.module.app;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresentToken;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.utils.htmlweb.WebLoadText;

/**
 * 展示 webView
 */
public class WebViewActivity extends BaseActivity<CurrencyPresentToken>
        implements CurrencyView {

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        WebView mWebView = findViewById(R.id.mWebView);

        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        // A missing Details entry falls back to the literal text "null", which is passed on to
        // WebLoadText as is.
        String details = bundle.getString("Details","null");
        WebLoadText.initWebView(mWebView, details);
    }

    @Override
    public void requestCurrencyView(int requestCode, String string) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    protected String settitle() {
        return "轮播详情";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_only_webview;
    }

}
