/*
 * Shows one reading-history record that the launching screen passes as a serialized
 * CsTeHistoryBean.DataBean under the key "CsTeHistoryBean" in the intent Bundle. initlayoutview
 * binds the views and fills them once. This screen sends no request, so both presenter callbacks
 * are empty.
 */
package com.app.studentsj.readings.module.classs;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.CsTeHistoryBean;

/**
 * 历史记录详情
 */

public class AcTeacherHistoryCont extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private TextView histroyName;
    private TextView histroyTime;
    private TextView histroyDate;
    private TextView histroyTitle;
    private TextView histroyDetials;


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
        return "详情";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_teacher_histroy;
    }

    @Override
    protected void initlayoutview() {
        initView();

        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        // The cast requires the Bundle entry to be that bean type; a missing Bundle or entry fails
        // on this line.
        CsTeHistoryBean.DataBean histroyBean = (CsTeHistoryBean.DataBean) bundleExtra.getSerializable("CsTeHistoryBean");

        String userName = histroyBean.getName();
        // A null or empty name falls back to the placeholder label.
        histroyName.setText(TextUtils.isEmpty(userName) ? "用户" : userName);//用户姓名
        // The reading time is wrapped in a prefix and a minutes suffix.
        histroyTime.setText("阅读时间：" + histroyBean.getTime() + "分钟");//阅读时间
        histroyDate.setText(histroyBean.getDate());//日期
        // Joins the book name, article name and page number with " - ". For example, book "A",
        // article "B" and pn 3 give "A - B - 页数3".
        histroyTitle.setText(histroyBean.getBook_name() + " - " + histroyBean.getArticle_name() + " - 页数" + histroyBean.getPn());//标题
        histroyDetials.setText(histroyBean.getContent());//详情
    }

    /**
     * Must run before initlayoutview sets any text, because the fields are null until it does.
     */
    private void initView() {
        histroyName = findViewById(R.id.histroy_name);
        histroyTime = findViewById(R.id.histroy_time);
        histroyDate = findViewById(R.id.histroy_date);
        histroyTitle = findViewById(R.id.histroy_title);
        histroyDetials = findViewById(R.id.histroy_detials);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }
}
