/*
 * Shows recharge price tiers in a three-column grid, lets the user pick one tier and a payment
 * channel, then creates a recharge order and pays it. A tap on recharge_sub sends the order
 * request with the chosen tier's id and location fields read from HomeActivity statics. Its
 * response yields an order number that immediately triggers the pay request, and that response
 * goes to PayUtils as an Alipay order string or a WeChat order bean. All responses come back
 * through requestCurrencyView, keyed by the int request codes. Each onResume refreshes member
 * info, restarts location tracking and closes the screen once WxPayState holds 支付成功.
 */
package com.app.studentsj.readings.module.reads;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.utils.ali_wechat.PayUtils;
import com.app.studentsj.readings.currency.utils.ali_wechat.wechate.PayWxOrderBean;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.RechargePriceBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.MyRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcRechargeMoney extends BaseActivity<CurrencyPresenter> implements CurrencyView,
        UtilsManage.UtilsOnClickListener,
        PayUtils.PayMentCallback,
        AMapLocationListener {

    /**
     * Read and reset to "" in onResume, which finishes the screen when it equals 支付成功; it must
     * stay non-null because equals is called on it.
     */
    public static String WxPayState = "";
    /**
     * 定位需要的声明
     */
    private AMapLocationClient mLocationClient = null;
    private MyRecyclerView myRecyclerView;
    private TextView rechargeTv;
    private ImageView rechargeWx;
    private ImageView rechargeAli;
    private TextView rechargeSub;

    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Shared with the adapter and refilled on every tier-list response; payPrice is an index into
     * this list.
     */
    private List<RechargePriceBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * 价格选择的
     */
    private int payPrice = 0;
    /**
     * Either "wechate" or "alipay"; networkRequestPayOrder sends type "2" for wechate and "1"
     * otherwise, and the payOrder response branch tests for "alipay".
     */
    private String payType = "wechate";
    /**
     * 订单编号
     */
    private String orderSn;

    private PayUtils payUtils;

    /**
     * Request codes that tell responses apart in requestCurrencyView, so they must stay distinct.
     */
    private final int czList = 1;
    private final int orderCz = 2;
    private final int payOrder = 3;
    private final int member_memberInfo = 4;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_read_recharge;
    }

    @Override
    protected String settitle() {
        return "充值";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();
        // The activity is passed in both places and implements PayMentCallback, so Alipay results
        // land in resultPayCallback.
        payUtils = new PayUtils(this, this);
        myRecycleAdapter = new MyRecycleAdapter<RechargePriceBean.DataBean>(context, dataBeanList,
                R.layout.item_read_recharge, false) {
            @Override
            protected void setPositionClick(int position) {
                // Keeps a single selection: every tier is cleared and only the tapped one is set.
                // payPrice stores the index, not an amount; tapping position 2 gives payPrice 2,
                // so the order sends dataBeanList.get(2).getId().
                for (int i = 0; i < dataBeanList.size(); i++) {
                    RechargePriceBean.DataBean dataBean = dataBeanList.get(i);
                    dataBean.setClick(false);
                    if (position == i) {
                        dataBean.setClick(true);
                        payPrice = position;
                    }
                }
                // Rebinding all rows lets initData repaint the highlight on both the old and the
                // new choice.
                setList(dataBeanList);
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int position) {
                RechargePriceBean.DataBean dataBean = dataBeanList.get(position);
                // The selected tier gets a filled background with white text, and the others get
                // an outline with theme-colored text.
                if (dataBean.isClick()) {
                    myViewHolder.setViewBackground(R.id.recharge_ly, R.drawable.bg_solid_ff5500_6);
                    myViewHolder.setTextColor(R.id.recharge_money_pay, getResources().getColor(R.color.white));
                    myViewHolder.setTextColor(R.id.recharge_money_now, getResources().getColor(R.color.white));
                } else {
                    myViewHolder.setViewBackground(R.id.recharge_ly, R.drawable.bg_stroke_ff5500_4);
                    myViewHolder.setTextColor(R.id.recharge_money_pay, getResources().getColor(R.color.appTheme));
                    myViewHolder.setTextColor(R.id.recharge_money_now, getResources().getColor(R.color.appTheme));
                }
                // getPrices is shown as the face value and getPrice as the 实付 amount actually
                // charged, both formatted by insertComma.
                String prices = dataBean.getPrices();
                prices = utilsManage.insertComma(prices);
                myViewHolder.setText(R.id.recharge_money_pay, prices + "元");
                String price = dataBean.getPrice();
                price = utilsManage.insertComma(price);
                myViewHolder.setText(R.id.recharge_money_now, "实付" + price + "元");
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 3, true));
        //给RecyclerView添加Line分隔线
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 40,
                Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        // The order request reads dataBeanList.get(payPrice), so the tier list has to arrive
        // before submit can place an order.
        networkRequestReadCzList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when returning from a payment app, so member info (the balance) is
        // refreshed and location restarted each time.
        networkRequestReadMemberInfo();
        getLocation();
        if (WxPayState.equals("支付成功")) {
            WxPayState = "";
            finish();
        }
    }

    /**
     * 高德定位
     */
    private void getLocation() {
        //释放上一次创建的定位客户端
        if (mLocationClient != null) {
            // getLocation runs on every resume, so the previous client is stopped and destroyed
            // before a new one replaces it.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        //声明mLocationClient对象
        mLocationClient = new AMapLocationClient(this);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //需要返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationListener(this);
        //高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Sets the interval between location updates to 2000 ms; the client keeps running until
        // the next getLocation or onDestroy stops it.
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 充值列表接口请求
     */
    private void networkRequestReadCzList() {
        getP().requestGet(czList, urlManage.read_czList);
    }

    /**
     * 充值下单接口请求
     */
    private void networkRequestReadCzOrder() {
        // Besides the user and tier ids, the order carries province, city, district and street
        // from HomeActivity statics, which onLocationChanged keeps filled.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("price_id", dataBeanList.get(payPrice).getId());
        map.put("sheng", HomeActivity.province);
        map.put("shi", HomeActivity.city);
        map.put("qu", HomeActivity.district);
        map.put("street", HomeActivity.street);
        getP().requestGet(orderCz, urlManage.read_orderCz, map);
    }

    /**
     * 支付接口请求
     */
    private void networkRequestPayOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_sn", orderSn);
        map.put("type", payType.equals("wechate") ? "2" : "1");
        getP().requestGet(payOrder, urlManage.payOrder, map);
    }

    /**
     * The parsed response replaces HomeActivity.meInfoBean, which other screens read for the
     * account balance.
     */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        switch (requestCode) {
            case czList:
                // The list is cleared before the code check, so a response whose code is not "1"
                // leaves the grid empty.
                RechargePriceBean rechargePriceBean = new Gson().fromJson(result, RechargePriceBean.class);
                dataBeanList.clear();
                if (rechargePriceBean.getCode().equals("1")) {
                    // The first prices entry fills the two placeholders of recharge_agreements
                    // with its prices and price values. A null prices list hides the text, and an
                    // empty one leaves it unchanged.
                    String format = getString(R.string.recharge_agreements);
                    List<RechargePriceBean.PricesBean> prices = rechargePriceBean.getPrices();
                    if (prices!=null) {
                        if (prices.size() > 0) {
                            int size = prices.size();
                            RechargePriceBean.PricesBean pricesBean = prices.get(0);
                            String price_s = pricesBean.getPrices();
                            price_s = utilsManage.insertComma(price_s);
                            String price_m = pricesBean.getPrice();
                            price_m = utilsManage.insertComma(price_m);
                            format = String.format(format, price_s, price_m);
                            rechargeTv.setText(format);
                        }
                    }else{
                        rechargeTv.setVisibility(View.GONE);
                    }
                    List<RechargePriceBean.DataBean> data = rechargePriceBean.getData();
                    dataBeanList.addAll(data);
                    // Reapplies the highlight at the stored index after a reload; payPrice starts
                    // at 0, so the first tier is preselected.
                    dataBeanList.get(payPrice).setClick(true);
                }
                myRecycleAdapter.setList(dataBeanList);
                break;
            case orderCz:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                // Only a code of "1" stores the order number and chains straight into the pay
                // request; any other code ends the flow here.
                if (resultStringBean.getCode().equals("1")) {
                    orderSn = resultStringBean.getData();
                    networkRequestPayOrder();
                }
                break;
            case payOrder:
                // Alipay takes the data string of a ResultStringBean, while the WeChat branch
                // parses the whole response as PayWxOrderBean and sends it through sendPayRequest.
                if (payType.equals("alipay")) {
                    // Alipay's order string comes as data; PayUtils hands its status to resultPayCallback.
                    payUtils.requestAlipayOrderData(new Gson().fromJson(result, ResultStringBean.class).getData());
                    break;
                }
                PayWxOrderBean payOrderBean = new Gson().fromJson(result, PayWxOrderBean.class);
                payUtils.sendPayRequest(payOrderBean);
                break;
            case member_memberInfo:
                MeInfoBean meInfoBean = new Gson().fromJson(result, MeInfoBean.class);
                HomeActivity.meInfoBean = meInfoBean;
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void initView() {
        myRecyclerView = findViewById(R.id.myRecyclerView);
        rechargeTv = findViewById(R.id.recharge_tv);
        rechargeWx = findViewById(R.id.recharge_wx);
        rechargeAli = findViewById(R.id.recharge_ali);
        rechargeSub = findViewById(R.id.recharge_sub);

        // All three views share one listener that routes taps to click(View).
        rechargeWx.setOnClickListener(utilsManage.onClickListener(this));
        rechargeAli.setOnClickListener(utilsManage.onClickListener(this));
        rechargeSub.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            // Selecting a channel only records payType and swaps the check icons; nothing is sent
            // until submit.
            case R.id.recharge_wx:
                payType = "wechate";
                rechargeWx.setImageResource(R.drawable.ic_check_d);
                rechargeAli.setImageResource(R.drawable.ic_check_n);
                break;
            case R.id.recharge_ali:
                payType = "alipay";
                rechargeWx.setImageResource(R.drawable.ic_check_n);
                rechargeAli.setImageResource(R.drawable.ic_check_d);
                break;
            // Submit starts the chain: order request, then its response triggers the pay request.
            case R.id.recharge_sub:
                networkRequestReadCzOrder();
                break;
        }
    }


    @Override
    public void resultPayCallback(String result) {
        // Alipay's "9000" is a paid order: the screen closes, as onResume does on WeChat's 支付成功.
        if ("9000".equals(result)) {
            showToast("支付成功");
            finish();
        } else {
            showToast("支付失败");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A successful fix (error code 0) overwrites the HomeActivity location statics read by the
        // order request; on an error they keep their previous values and only a log line is
        // written.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容
                int locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                HomeActivity.latitude = amapLocation.getLatitude() + "";//获取纬度 String latitude
                HomeActivity.longitude = amapLocation.getLongitude() + "";//获取经度 String longitude
                float accuracy = amapLocation.getAccuracy();//获取精度信息
                HomeActivity.address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                String country = amapLocation.getCountry();//国家信息
                HomeActivity.province = amapLocation.getProvince();//省信息 String province
                HomeActivity.city = amapLocation.getCity();//城市信息 String city
                HomeActivity.district = amapLocation.getDistrict();//城区信息 String district
                HomeActivity.street = amapLocation.getStreet();//街道信息 String street
                HomeActivity.streetNum = amapLocation.getStreetNum();//街道门牌号信息 String streetNum
                HomeActivity.cityCode = amapLocation.getCityCode();//城市编码 String cityCode
                HomeActivity.adCode = amapLocation.getAdCode();//地区编码 String adCode

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is non-null here because onResume always calls getLocation before the
        // activity can be destroyed.
        mLocationClient.stopLocation();//停止定位
        mLocationClient.onDestroy();//销毁定位客户端
    }
}
