/*
 * Starts payments through two SDKs. For WeChat, it fills a PayReq from an order bean and sends it
 * through IWXAPI. For Alipay, it runs PayTask.payV2 on a new thread and posts the result map to a
 * Handler, which passes resultStatus to PayMentCallback. Only the Alipay path calls
 * paymentCallback; the WeChat outcome never comes back through this class. The constructor creates
 * the request object and the API handle once, so one instance can serve repeated payments.
 */
package com.app.studentsj.readings.currency.utils.ali_wechat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.app.studentsj.readings.currency.utils.ali_wechat.alipay.PayResult;
import com.app.studentsj.readings.currency.utils.ali_wechat.wechate.PayWxOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PayUtils {

    private PayReq req;
    private IWXAPI msgApi;
    private Activity activity;
    private PayMentCallback paymentCallback;

    public PayUtils(Activity activity, PayMentCallback callback) {
        this.activity = activity;
        this.paymentCallback = callback;
        initview();
    }

    private void initview() {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

        // The formatted current date is only logged; nothing else reads it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        Log.e("pay", "<====payTime====>" + str);

    }

    //调取微信支付
    public void sendPayRequest(PayWxOrderBean bean) {
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        // PayReq.timeStamp is a string, so the bean value is converted by concatenation; for
        // example, 12345 becomes "12345".
        req.timeStamp = bean.getTimestamp() + "";
        req.packageValue = bean.getPackageX();
        req.sign = bean.getSign();
        // This hands the request to the WeChat app and returns without any payment result.
        msgApi.sendReq(req);
    }

    //处理支付宝支付结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-arg Handler binds to the Looper of the thread that built PayUtils, so
            // construct this class on such a thread, for example the UI thread. msg.obj must be
            // the map from payV2; msg.what is not checked.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            // Only the status code is forwarded; the other fields of the result are dropped.
            String resultStatus = payResult.getResultStatus();
            paymentCallback.resultPayCallback(resultStatus);
        }

    };

    /**
     * 支付宝支付业务
     *
     * @param payInfo
     */
    public void requestAlipayOrderData(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a worker thread
                // and posts its result back.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        // Each call starts its own thread.
        payThread.start();


    }

    public interface PayMentCallback {

        void resultPayCallback(String result);

    }
}
