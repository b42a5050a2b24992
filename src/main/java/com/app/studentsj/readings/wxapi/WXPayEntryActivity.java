/*
 * Shows the outcome of a WeChat Pay request. The activity hands each incoming intent, both at
 * startup and in onNewIntent, to the WeChat API, which calls back onReq or onResp on this handler.
 * onResp binds the result views and, for pay responses, writes success or failure into the status
 * labels and into the static AcRechargeMoney.WxPayState. The time label shows the current date,
 * and the button closes the screen.
 */
package com.app.studentsj.readings.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresentToken;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.module.reads.AcRechargeMoney;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *      微信支付回调界面
 *
 */
public class WXPayEntryActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, IWXAPIEventHandler {

    private TextView orderPayForStatus;
    private TextView orderPayForTime;
    private TextView orderPayForMoney;
    private TextView orderPayForNum;
    private TextView order_payfor_type;
    private Button orderPayForOver;

    /**
     * Created in initlayoutview and reused in onNewIntent, so initlayoutview must run first.
     */
    private IWXAPI api;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.wechat_pay_success;
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "微信支付";
    }

    @Override
    protected void initlayoutview() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Passing this as the handler routes the parsed request or response to onReq or onResp.
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest callback
        // rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        // Shows the raw request's toString as a short toast; nothing else is done with it.
        Toast.makeText(context, baseReq.toString(), Toast.LENGTH_SHORT).show();
    }


    //微信返回的响应将回调到onResp方法
    @Override
    public void onResp(BaseResp baseResp) {
        // The views are bound only when a response arrives, and each response binds them again and
        // resets the type, date and button listener.
        init();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // In the WeChat SDK an errCode of 0 means the payment went through. Any other code,
            // such as a user cancel, takes the failure branch.
            if (baseResp.errCode == 0) {
                orderPayForStatus.setText("支付成功");
                orderPayForMoney.setText("支付成功");
                // The static field keeps the latest result text, where AcRechargeMoney can read it
                // after this screen closes.
                AcRechargeMoney.WxPayState = "支付成功";
            } else {
                orderPayForStatus.setText("支付失败");
                orderPayForMoney.setText("支付失败");
                AcRechargeMoney.WxPayState = "支付失败";
            }
        }
    }

    public void init() {
        orderPayForStatus = findViewById(R.id.order_status);
        orderPayForTime = findViewById(R.id.order_payfor_time);
        orderPayForMoney = findViewById(R.id.order_payfor_money);
        orderPayForNum = findViewById(R.id.order_payfor_num);
        order_payfor_type = findViewById(R.id.order_payfor_type);
        orderPayForOver = findViewById(R.id.orderPayForOver);
        order_payfor_type.setText("微信支付");
        orderPayForOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The pattern gives year, month and day with Chinese unit characters, formatted from the
        // device clock in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        orderPayForTime.setText(time);
    }
}
