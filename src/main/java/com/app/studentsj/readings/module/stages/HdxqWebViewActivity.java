/*
 * Loads one activity's details, looked up by the id in FrStageMain.activity_id, and shows them in
 * a WebView under the title "详情". On a response with code "1" it builds a small HTML page from the
 * image, name, date range and detail text. That page is handed to WebLoadText.initWebView.
 */
package com.app.studentsj.readings.module.stages;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresentToken;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.module.bean.ActivityDetailBean;
import com.app.studentsj.readings.utils.htmlweb.WebLoadText;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 活动详情，Webview
 * */
public class HdxqWebViewActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {
    private WebView mWebView;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_only_webview;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "详情";
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    /**
     * Request code matched in requestCurrencyView.
     */
    private final int activityDetail =1;

    @Override
    protected void initlayoutview() {
        mWebView = findViewById(R.id.mWebView);
        // The WebView must be bound before the request, because the response writes into it.
        networkRequestActivityDetail();
    }

    private void networkRequestActivityDetail() {
        HashMap<String, String> params = new HashMap<>();
        // The id comes from a static field on FrStageMain, so it must be set before this activity
        // starts.
        params.put("id", FrStageMain.activity_id);
        getP().requestGet(activityDetail, urlManage.stageActivityDetail, params);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        switch (requestCode) {
            case activityDetail:
                ActivityDetailBean activityDetailBean = new Gson().fromJson(result, ActivityDetailBean.class);
                // Any code other than "1" leaves the WebView without content.
                if(activityDetailBean.getCode().equals("1")) {
                    ActivityDetailBean.DataBean dataBean = activityDetailBean.getData();
                    // The viewport meta tag fixes the scale at 1.0 and turns off zoom. The img
                    // rule caps images at the screen width. Server fields are joined into the
                    // markup as they come, and the dates show as start-end.
                    String htmlContent = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>img{max-width:100%}</style></header>"
                            +"<p><img src="+dataBean.getImg()+"></p>"
                            +"<div class=''><div style='font-size:18px;color:#333333;margin-bottom: 15px;text-align: center'>"
                            + dataBean.getName()+"</div>"
                            +"<div style='font-size:16px;color:#333333;margin-bottom: 10px;text-align: left'>活动时间</div>"
                            +"<div style='font-size:15px;color:#666666;margin-bottom: 10px;text-align: left'>"
                            + dataBean.getStartdate()+"-"+dataBean.getEnddate()+"</div></div>"
                            +"<div style='font-size:15px;color:#666666;margin-bottom: 10px;text-align: left'>"
                            + dataBean.getDetail()+"</div></div>";
                    WebLoadText.initWebView(mWebView, htmlContent);

                }
                break;
        }
    }

    /**
     * Failures are not handled here; the WebView keeps whatever it showed before.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

}
