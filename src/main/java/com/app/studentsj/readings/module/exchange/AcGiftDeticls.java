/*
 * Shows one gift's details and lets the user like it and redeem it. On start it reads the gift id
 * from the launch bundle and sends two requests at once, one for the gift detail and one for
 * member info. Both replies arrive in requestCurrencyView, keyed by the integer request codes, so
 * they can come back in either order. The balance in userPrice is seeded from the static
 * HomeActivity.meInfoBean and refreshed by the member info reply. Redeeming opens an address
 * picker for result 69, and the picked address drives the excgange_Goods request, whose success
 * lowers the local balance and opens a dialog that closes the screen.
 */
package com.app.studentsj.readings.module.exchange;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.address.AcAddressExchange;
import com.app.studentsj.readings.module.bean.GiftDetailBean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.RoundedImageView;
import com.app.studentsj.readings.utils.TextHtml;
import com.app.studentsj.readings.utils.htmlweb.WebLoadText;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/*
 * 礼物详情
 * */
public class AcGiftDeticls extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private RoundedImageView detialsImage;
    private TextView
            detialsTitle,
            detialsMoney,
            detialsZan,
            detialsMessage,
            detialsExchange,
            detialsAddd;
    private WebView mWebView;
    /**
     * isZanStr stays null until the detail reply arrives; then "1" means liked. userPrice stays
     * null if no member info is known.
     */
    private String exchangeID, isZanStr, giftPrice = "0", userPrice;

    private TextHtml textHtml;
    /**
     * The handler is created with the activity, so its looper is the one of the thread that builds
     * the activity, and the delayed runnable runs there.
     */
    private Handler handler = new Handler();


    /**
     * Request codes are passed to the presenter and come back as the type argument, so they must
     * be distinct. giftList tags the urlManage.exchangeGoods request sent by the detials_addd
     * button, not a list request.
     */
    private final int
            giftDetail = 1,
            goodsZan = 2,
            giftList = 3,
            excgange_Goods = 4,
            member_memberInfo = 5;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        return R.layout.ac_gift_detials;
    }

    @Override
    protected String settitle() {
        return "商品详情";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();
        // getBundleExtra returns null when the launcher put no bundle under
        // UtilsManage.intentName, and this line then throws; callers must pass one holding
        // "ExchangeID".
        exchangeID = getIntent().getBundleExtra(UtilsManage.intentName).getString("ExchangeID");
        // TextHtml takes detialsMessage, so initView must already have run.
        textHtml = new TextHtml(context, detialsMessage);
        // The cached balance lets the detail reply decide the button state even if the member info
        // reply has not arrived yet.
        if (HomeActivity.meInfoBean != null)
            userPrice = HomeActivity.meInfoBean.getData().getGive_price();
        networkRequestGiftDetail();
        // The enable check runs only in the detail branch, so it uses whatever userPrice holds
        // when the detail reply lands.
        networkRequestReadMemberInfo();
    }

    /*
     *商品详情
     * */
    private void networkRequestGiftDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", exchangeID);
        ((CurrencyPresenter) getP()).requestGet(giftDetail, urlManage.giftDetail, map);
    }

    /*
     *点赞
     * */
    private void networkRequestGoodsZan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("goods_id", exchangeID);
        ((CurrencyPresenter) getP()).requestGet(goodsZan, urlManage.goodsZan, map);
    }

    /*
     *兑换
     * */
    private void networkRequestGoodsChange() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("goods_id", exchangeID);
        ((CurrencyPresenter) getP()).requestGet(giftList, urlManage.exchangeGoods, map);
    }

    /*
     *兑换
     * */
    private void networkRequestGoodsChanges(String str, String addressID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("goods_id", exchangeID);
        // The address text and its id come from the picker result handled in onActivityResult.
        map.put("address", str);
        map.put("address_id", addressID);
        ((CurrencyPresenter) getP()).requestGet(excgange_Goods, urlManage.excgange_Goods, map);
    }

    /*
     * 获取用户信息
     * */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        ((CurrencyPresenter) getP()).requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }


    @Override
    public void requestCurrencyView(int type, String jsonResult) {
        // Each reply is parsed with Gson for its request type, and a code of "1" counts as
        // success.
        switch (type) {
            case giftDetail:
                GiftDetailBean detailBean = new Gson().fromJson(jsonResult, GiftDetailBean.class);
                if (detailBean.getCode().equals("1")) {
                    GiftDetailBean.DataBean dataBean = detailBean.getData();
                    Picasso.with(context).load(dataBean.getImg()).into(detialsImage);
                    detialsTitle.setText(dataBean.getName());
                    // giftPrice keeps the price and is reused below for the balance check and the
                    // deduction.
                    giftPrice = dataBean.getPrice();
                    // insertComma only formats the displayed text; the raw giftPrice stays
                    // unformatted for the number parsing below.
                    detialsMoney.setText(utilsManage.insertComma(giftPrice));
                    detialsZan.setText(dataBean.getZan_num());
                    textHtml.setTextHtml(dataBean.getDetail());
                    // The same detail HTML goes to both the text view and the web view.
                    WebLoadText.initWebView(mWebView, dataBean.getDetail());
                    isZanStr = dataBean.getIs_zan();
                    Drawable drawable;
                    if (isZanStr.equals("1"))
                        drawable = getResources().getDrawable(R.drawable.ic_hand_zan_y);
                    else
                        drawable = getResources().getDrawable(R.drawable.ic_hand_zan_n);
                    // setCompoundDrawables draws a drawable only with its bounds set, so this
                    // fixes it at 28 by 34 pixels.
                    drawable.setBounds(0, 0, 28, 34);
                    detialsZan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                    // This enables the button when balance ≥ price, e.g. 120 ≥ 100. Nothing here
                    // disables it, so its starting state comes from the layout. With no balance
                    // known yet it stays as it is.
                    if (userPrice != null && Float.valueOf(userPrice) >= Float.valueOf(giftPrice)) {
                        detialsExchange.setEnabled(true);
                        detialsExchange.setBackgroundResource(R.drawable.btn_select_y);
                    }
                }
                break;
            case goodsZan:
                // The current count is read back from the view, so it must hold plain digits for
                // Integer.valueOf.
                String zan = detialsZan.getText().toString();
                ResultStringBean zanBean = new Gson().fromJson(jsonResult, ResultStringBean.class);
                showToast(zanBean.getInfo());
                if (zanBean.getCode().equals("1")) {
                    // The state flips only after the server accepts the like. For example, with
                    // state "2" and count 5 it becomes "1" and 6, and a second tap returns it to
                    // "2" and 5.
                    isZanStr = isZanStr.equals("1") ? "2" : "1";
                    Integer zan_num = Integer.valueOf(zan);
                    detialsZan.setText(String.valueOf(isZanStr.equals("1") ? zan_num + 1 : zan_num - 1));
                    Drawable drawable;
                    if (isZanStr.equals("1"))
                        drawable = getResources().getDrawable(R.drawable.ic_hand_zan_y);
                    else
                        drawable = getResources().getDrawable(R.drawable.ic_hand_zan_n);
                    drawable.setBounds(0, 0, 28, 34);
                    detialsZan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                }
                break;
            case giftList:
                ResultStringBean changeBean = new Gson().fromJson(jsonResult, ResultStringBean.class);
                showToast(changeBean.getInfo());
                if (changeBean.getCode().equals("1")) {
                    // The 1000 ms delay leaves the toast visible before HomeActivity is started.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            utilsManage.startIntentAc(HomeActivity.class);
                        }
                    }, 1000);
                }
                break;
            case excgange_Goods: {
                ResultStringBean bean = new Gson().fromJson(jsonResult, ResultStringBean.class);
                if (bean.getCode().equals("1")) {
                    // This needs userPrice non-null. For example, balance "120" and price "100"
                    // give "20.0", since String.valueOf of a float keeps the decimal.
                    userPrice = String.valueOf(Float.valueOf(userPrice) - Float.valueOf(giftPrice));
                    showDialog();
                } else showToast(bean.getInfo());
            }
            break;
            case member_memberInfo:
                // This replaces the shared static, so other code reading HomeActivity.meInfoBean
                // sees the new info; the null check covers a reply that Gson parses to null.
                HomeActivity.meInfoBean = new Gson().fromJson(jsonResult, MeInfoBean.class);
                if (HomeActivity.meInfoBean != null)
                    userPrice = HomeActivity.meInfoBean.getData().getGive_price();
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    private void initView() {
        detialsImage = findViewById(R.id.detials_image);
        detialsTitle = findViewById(R.id.detials_title);
        detialsMoney = findViewById(R.id.detials_money);
        detialsZan = findViewById(R.id.detials_zan);
        detialsMessage = findViewById(R.id.detials_message);
        detialsExchange = findViewById(R.id.detials_exchange);
        detialsAddd = findViewById(R.id.detials_addd);
        mWebView = findViewById(R.id.mWebView);

        // All three views route through utilsManage to click(View).
        detialsZan.setOnClickListener(utilsManage.onClickListener(this));
        detialsExchange.setOnClickListener(utilsManage.onClickListener(this));
        detialsAddd.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.detials_addd:
                networkRequestGoodsChange();
                break;
            case R.id.detials_exchange:
                // The request code 69 must match the case in onActivityResult.
                utilsManage.startIntentAcForResult(this, AcAddressExchange.class, 69, null);
                break;
            case R.id.detials_zan:
                // A like counts only once the detail has told whether it is liked already.
                if (isZanStr != null) networkRequestGoodsZan();
                break;
        }
    }

    /*
     * 积分弹出窗口
     * */
    private void showDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_detials, null);
        Dialog mDialog = utilsManage.dialog(this, dialog, Gravity.CENTER, false);
        TextView setting_yes = dialog.findViewById(R.id.setting_yes);
        // Both confirming and cancelling finish the activity, so after a successful redemption the
        // screen closes either way.
        setting_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no intent, no redemption request is sent; resultCode is not
        // checked.
        if (null != data) {
            switch (requestCode) {
                case 69:
                    String result = data.getStringExtra("address");
                    String addressID = data.getStringExtra("addressID");
                    Logger.e(result);
                    networkRequestGoodsChanges(result, addressID);
                    break;
            }
        }
    }

}
