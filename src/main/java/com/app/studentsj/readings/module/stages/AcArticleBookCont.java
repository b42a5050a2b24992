/*
 * Article detail screen: it shows the article's HTML in a web view and lets the user like or
 * collect it from two top-bar icons. settitle reads BookID (default "") and BookName from the
 * intent bundle, and the detail request sent from initlayoutview uses that ID. The detail reply
 * loads the HTML and records the collect and like states, which set the icons and enable the two
 * toggles. Like and collect requests send the same user ID, article ID and status "3" to different
 * URLs, and on success each state flips locally.
 */
package com.app.studentsj.readings.module.stages;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ArticleDetailBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.htmlweb.WebLoadText;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 阅读文章内容
 */
public class AcArticleBookCont extends BaseActivity<CurrencyPresenter> implements CurrencyView {


    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_only_webview;
    }


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private String bookID;

    @Override
    protected String settitle() {

        // AcArticleBookList starts this screen with BookName and BookID in the bundle stored under
        // UtilsManage.intentName.
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        bookName = bundle.getString("BookName");
        bookID = bundle.getString("BookID", "");
        return "文章详情";
    }

    @Override
    protected void initlayoutview() {

        // Icon 0 is the star used for collecting and icon 1 is the hand used for liking; both
        // start in their empty state.
        setTopBarIvRight(R.drawable.ic_star_xin_n, R.drawable.ic_hand_zan_n, new TopBarIvRight() {
            // Both count only once the detail has told their state.
            @Override
            public void resultIvRight0() {
                if (isCollect != null) networkArticleCollect();
            }

            @Override
            public void resultIvRight1() {
                if (isZan != null) networkArticleZan();
            }
        });
        initView();
        networkArticleDetail();

    }

    private void networkArticleDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("article_id", bookID);
        getP().requestGet(read_articleDetail, urlManage.getArticleContent, map);
    }

    private final int read_articleDetail = 1;  //文章详情

    private void networkArticleZan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", bookID);
        map.put("status", "3");
        getP().requestGet(read_zan, urlManage.read_zan, map);
    }

    private final int read_zan = 2;  //点赞

    private void networkArticleCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", bookID);
        map.put("status", "3");
        getP().requestGet(read_collect, urlManage.read_collect, map);
    }

    private final int read_collect = 3;  //收藏


    @Override
    public void requestCurrencyView(int requestID, String results) {

        if (requestID == read_articleDetail) {
            // Any exception here, such as a parse failure or a null field, is only logged, and
            // fields set before it keep their values. So if is_collect was read but is_zan failed,
            // only collecting is enabled.
            try {
                ArticleDetailBean articleDetailBean = new Gson().fromJson(results, ArticleDetailBean.class);
                if (articleDetailBean.getCode().equals("1")) {
                    ArticleDetailBean.DataBean data = articleDetailBean.getData();
                    String detail = data.getDetail();
                    WebLoadText.initWebView(mWebView, detail);
                    isCollect = data.getIs_collect();
                    // Only "1" shows the filled star; any other value, including "2", shows the
                    // empty one.
                    setTopBarIvRight0(isCollect.equals("1") ? R.drawable.ic_star_xin_y : R.drawable.ic_star_xin_n);
                    isZan = data.getIs_zan();
                    setTopBarIvRight1(isZan.equals("1") ? R.drawable.ic_hand_zan_y : R.drawable.ic_hand_zan_n);

                }

            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage());
            }
        } else if (requestID == read_zan) {
            ResultStringBean resultStringBean = new Gson().fromJson(results, ResultStringBean.class);
            // The server's info message is shown whether or not the request succeeded.
            showToast(resultStringBean.getInfo());
            if (resultStringBean.getCode().equals("1")) {
                // isZan was set by the detail response (a like waits for it); on success the state
                // flips locally between "1" and "2" without refetching.
                isZan = isZan.equals("1") ? "2" : "1";
                setTopBarIvRight1(isZan.equals("1") ? R.drawable.ic_hand_zan_y : R.drawable.ic_hand_zan_n);
            }

        } else if (requestID == read_collect) {
            ResultStringBean resultStringBean = new Gson().fromJson(results, ResultStringBean.class);
            showToast(resultStringBean.getInfo());
            if (resultStringBean.getCode().equals("1")) {
                // This is the same flip as for likes: "1" becomes "2" (empty star), and any other
                // value, such as "0" or "2", becomes "1" (filled star).
                isCollect = isCollect.equals("1") ? "2" : "1";
                setTopBarIvRight0(isCollect.equals("1") ? R.drawable.ic_star_xin_y : R.drawable.ic_star_xin_n);
            }
        }


    }


    private String bookName;
    /**
     * isCollect and isZan stay null until the detail reply sets them, which keeps both top-bar
     * taps from sending requests.
     */
    private String isCollect;
    private String isZan;

    private WebView mWebView;

    private void initView() {
        mWebView = findViewById(R.id.mWebView);

    }


    /**
     * 根据秒转换时间  分：秒
     */
    public String calculateTime(int i) {

        // Builds mm:ss, padding minutes and seconds below 10 with a leading zero. For example, 75
        // gives minute 1 and sec 15, so "01:15", and 600 gives "10:00". Minutes are not capped, so
        // 6000 gives "100:00".
        if (i >= 60) {
            int minute = i / 60;
            int sec = i % 60;

            if (minute >= 0 && minute < 10) {

                if (sec >= 0 && sec < 10) {
                    return "0" + minute + ":" + "0" + sec;
                } else {
                    return "0" + minute + ":" + sec;
                }
            } else {
                if (sec >= 0 && sec < 10) {
                    return minute + ":" + "0" + sec;
                } else {
                    return minute + ":" + sec;
                }
            }
        } else if (i < 60) {
            // Under a minute the minutes part is always "00", so 7 gives "00:07" and 42 gives
            // "00:42".
            if (i >= 0 && i < 10) {
                return "00:0" + i;
            } else {
                return "00:" + i;
            }
        }
        return null;

    }


    @Override
    public void requestCurrencyViewFailed(int requestID) {

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

}
