/*
 * Shows one question in detail, using the id passed in under "ContentID". It requests that
 * question from the server and fills in the article name, answered state and question text. The
 * answer HTML is handed to WebLoadText to render in the WebView. The state label and the second
 * content view are hidden before the request is sent.
 */
package com.app.studentsj.readings.module.mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.QuestionsContBean;
import com.app.studentsj.readings.utils.htmlweb.WebLoadText;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 我的问答 -- 详情
 */
public class AcQuestionsCont extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private final int questionDetail = 1;
    private TextView questionTitle;
    private TextView questionState;
    private TextView questionContent;
    private WebView mWebView;
    private TextView question_content2;

    private String contentID;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_questiondetail;
    }

    @Override
    protected String settitle() {
        return "详情";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();

        // The screen must be started with a bundle stored under UtilsManage.intentName that holds
        // "ContentID", as AcQuestions does. Without that bundle, getBundleExtra returns null and
        // this line throws.
        contentID = getIntent().getBundleExtra(UtilsManage.intentName).getString("ContentID");

        // Both views are hidden when the screen opens, before any data has arrived.
        questionState.setVisibility(View.GONE);
        question_content2.setVisibility(View.GONE);

        networkRequestQuestionCont();

    }

    private void networkRequestQuestionCont() {
        HashMap<String, String> map = new HashMap<>();
        // The question id is the only parameter; no user id is sent.
        map.put("id", contentID);
        getP().requestGet(questionDetail, urlManage.member_questionDetail, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String data) {
        switch (requestCode) {
            case questionDetail:
                QuestionsContBean questionsContBean = new Gson().fromJson(data, QuestionsContBean.class);

                // On any code other than "1", every view keeps its layout defaults.
                if (questionsContBean.getCode().equals("1")) {
                    QuestionsContBean.DataBean dataBeen = questionsContBean.getData();

                    questionTitle.setText(dataBeen.getArticle_name());

                    // Same rule as the list row: "1" gives green "已回复", and anything else gives
                    // grey "未回复".
                    if (dataBeen.getIs_back().equals("1")) {
                        questionState.setTextColor(getResources().getColor(R.color.C51C04C));
                        questionState.setText("已回复");
                    }else {
                        questionState.setTextColor(getResources().getColor(R.color.C9A9A9A));
                        questionState.setText("未回复");
                    }

                    questionContent.setText(dataBeen.getArticle_question());

                    // The answer string goes to WebLoadText.initWebView together with mWebView, so
                    // the answer is shown as web content, not as plain text.
                    WebLoadText.initWebView(mWebView,dataBeen.getAnswer());
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    //TODO 控件映射
    private void initView() {

        questionTitle = findViewById(R.id.question_title);
        questionState = findViewById(R.id.question_state);
        questionContent = findViewById(R.id.question_content);
        mWebView = findViewById(R.id.mWebView);
        question_content2 = findViewById(R.id.question_content2);
    }

}
