/*
 * Reading home fragment: it builds a banner from guide images, shows the online reader count and
 * routes three entry images to further screens. Setup finds the views, creates bannerList and
 * requests the guide images once with type 1, while every resume fetches the online count again.
 * Both replies come back through requestCurrencyView, told apart by their request IDs, and are
 * acted on only when the reply code is "1". A banner tap opens WebViewActivity with that image's
 * detail, and the daily-question entry first checks that a user ID is stored.
 */
package com.app.studentsj.readings.module.reads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.BannerExampleAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.LoginActivity;
import com.app.studentsj.readings.module.app.WebViewActivity;
import com.app.studentsj.readings.module.bean.ImageGuideBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读首页
 */
public class FrReadMain extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {


    private TextView homePelope;
    private Banner banner;

    private ImageView homeXiao;
    private ImageView homeChu;
    private ImageView homeDay;
    private List<ImageGuideBean.DataBean> bannerList;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
        // bannerList must exist before the guide request goes out, because its reply appends to
        // this list.
        bannerList = new ArrayList<>();
        networkRequestImageGuide();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the online count is refreshed each time, unlike
        // the banner.
        networkRequestReadOnLing();
    }

    private void networkRequestReadOnLing() {
        getP().requestGet(read_onLing, urlManage.read_onLing);
    }

    /**
     * Request IDs let the shared presenter callback tell the replies apart; they only need to
     * differ from each other within this fragment.
     */
    private final int read_onLing = 1;  //阅读在线人数

    private void networkRequestImageGuide() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        getP().requestGet(image_guide, urlManage.image_guide, map);
    }

    private final int image_guide = 2;


    @Override
    public void requestCurrencyView(int requestID, String results) {

        if (requestID == read_onLing) {
            ResultStringBean resultStringBean = new Gson().fromJson(results, ResultStringBean.class);
            // Any code other than "1" leaves the previous count text in place.
            if (resultStringBean.getCode().equals("1")) {
                homePelope.setText("在线人数:" + resultStringBean.getData());
            }
        } else if (requestID == image_guide) {
            ImageGuideBean imageGuideBean = new Gson().fromJson(results, ImageGuideBean.class);
            if (imageGuideBean.getCode().equals("1")) {
                List<ImageGuideBean.DataBean> list = imageGuideBean.getData();
                bannerList.addAll(list);
                // Image URLs are taken from bannerList in order, so banner position p matches
                // bannerList entry p.
                ArrayList<String> reList = new ArrayList<>();
                for (ImageGuideBean.DataBean bean : bannerList) {
                    reList.add(bean.getImg());
                }
                BannerExampleAdapter bannerExampleAdapter = new BannerExampleAdapter(context, reList);
                bannerExampleAdapter.setOnclickBanner(new BannerExampleAdapter.onClickBanner() {
                    @Override
                    public void onClick(int position) {
                        // The position indexes bannerList directly, and the detail string is
                        // passed as "Details" to the web view screen.
                        ImageGuideBean.DataBean bean = bannerList.get(position);
                        Logger.e(bean.getImg());
                        Bundle bundle = new Bundle();
                        bundle.putString("Details", bean.getDetail());
                        utilsManage.startIntentAc(WebViewActivity.class, bundle);

                    }
                });

                // The banner is tied to this fragment's lifecycle, then given the adapter and a
                // rectangle indicator before it starts.
                banner.addBannerLifecycleObserver(this)
                        .setAdapter(bannerExampleAdapter)
                        .setIndicator(new RectangleIndicator(context))
                        .start();
            }


        }
    }


    @Override
    public void requestCurrencyViewFailed(int requestID) {

    }


    @Override
    protected int setview() {
        return R.layout.fr_read;
    }

    private void initView() {
        homePelope = findviewById(R.id.home_pelope);
        banner = findviewById(R.id.banner);
        homeXiao = findviewById(R.id.home_xiao);
        homeChu = findviewById(R.id.home_chu);
        homeDay = findviewById(R.id.home_day);
        // All three entries share one listener, which dispatches to click(View) by view ID.
        homeXiao.setOnClickListener(utilsManage.onClickListener(this));
        homeChu.setOnClickListener(utilsManage.onClickListener(this));
        homeDay.setOnClickListener(utilsManage.onClickListener(this));

    }

    @Override
    public void click(View v) {
        // A new bundle is made for each tap, and only the two school-level entries put a ReadType
        // label into it for AcReadTypeList.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.home_xiao://小学部
                bundle.putString("ReadType", "小学部");
                utilsManage.startIntentAc(AcReadTypeList.class, bundle);
                break;
            case R.id.home_chu://初中部
                bundle.putString("ReadType", "初中部");
                utilsManage.startIntentAc(AcReadTypeList.class, bundle);
                break;
            case R.id.home_day://每日一题
                // With no stored user ID (null or empty), the login screen opens instead and the
                // question screen is skipped.
                if (TextUtils.isEmpty(sFutils.getUserId())) {
                    utilsManage.startIntentAc(LoginActivity.class);
                    return;
                }
                utilsManage.startIntentAc(AcAnswerQuestions.class);
                break;
        }
    }


}
