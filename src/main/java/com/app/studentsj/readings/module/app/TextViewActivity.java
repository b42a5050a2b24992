/*
 * Shows one block of text in a single text view, choosing the content by the "type" string read
 * from the intent bundle, which also becomes the screen title. Most types take their text from
 * HomeActivity.agreementBean and render it as HTML through TextHtml, while two set it as plain
 * text. The activity type instead sends a GET through the presenter, and the reply is rendered in
 * requestCurrencyView. initlayoutview depends on settitle having run first, since only settitle
 * fills bundleExtra and type.
 */
package com.app.studentsj.readings.module.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresentToken;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.AppUtils;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ActivityDetailBean;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.app.studentsj.readings.utils.TextHtml;
import com.google.gson.Gson;

import java.util.HashMap;

// Loads and displays text content in a text view, chosen by the type passed in the intent.
public class TextViewActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {
    private String type = "";
    /**
     * Request code (value 1) that tags the activity-detail GET so requestCurrencyView can
     * recognise its reply.
     */
    private final int activityDetail = 0b1;
    private Bundle bundleExtra;
    private TextHtml textHtml;

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_only_textview;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        // Stores the bundle for later reads, such as the "Details" key, and returns the type
        // string itself as the title.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        type = bundleExtra.getString("type", "");
        return type;
    }

    @Override
    protected void initlayoutview() {
        TextView ac_text_view = findViewById(R.id.textview);
        // Built before the switch so every HTML case, including the later network reply, has a
        // renderer.
        textHtml = new TextHtml(context, ac_text_view);
        AgreementBean.DataBean ab = HomeActivity.agreementBean.getData();
        // There is no default case, so an unmatched or empty type leaves the view blank.
        switch (type) {
            case "关于我们":
                // Appends a footer holding the app version name and the service phone after the
                // content.
                requestCommonConfig(ab.getContent() + "<br><br><div style='width: 100%;font-size:14px;color:#999999;'>" +
                        "<span style='float:left;'>版本：V" + AppUtils.getVersionName(context) + "</span>    <span style='float:right;'>客服电话：" +
                        HomeActivity.agreementBean.getData().getPhone() + "</span></div>");
                break;
            case "兑换规则":
                requestCommonConfig(ab.getExchange_detail());
                break;
            case "返佣规则":
                requestCommonConfig(ab.getRebate_rule());
                break;
            case "用户协议":
                // These two cases bypass TextHtml and put the string into the view directly.
                ac_text_view.setText(ab.getRegister_detail());
                break;
            case "隐私政策":
                ac_text_view.setText(ab.getSecrecy_detail());
                break;
            case "致家长":
                requestCommonConfig(ab.getParent_detail());
                break;
            case "活动":
                networkRequestActivityDetail();
                break;
            case "轮播详情":
                // Takes its content from the launching bundle and falls back to the literal text
                // "null" when the key is absent.
                requestCommonConfig(bundleExtra.getString("Details", "null"));
                break;
        }
    }

    /**
     * 以HTML形式显示内容
     */
    private void requestCommonConfig(String detail) {
        textHtml.setTextHtml(detail);
    }

    /**
     * 活动详情
     * */
    private void networkRequestActivityDetail() {
        HashMap<String, String> map = new HashMap<>();
        // The activity id comes from the static FrStageMain.activity_id, not from this screen's
        // bundle.
        map.put("id", FrStageMain.activity_id);
        getP().requestGet(activityDetail, urlManage.stageActivityDetail, map);
    }


    @Override
    public void requestCurrencyView(int requestCode, String result) {
        if (requestCode == activityDetail) {
            ActivityDetailBean activityDetailBean = new Gson().fromJson(result, ActivityDetailBean.class);
            // Only a code of "1" renders the detail; any other code leaves the view unchanged.
            if (activityDetailBean.getCode().equals("1")) {
                requestCommonConfig(activityDetailBean.getData().getDetail());
            }
        }
    }

    /**
     * Failed requests are ignored, so the view stays blank for the activity type.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
