// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment service here, so every
// payment answers unpaid (resultStatus 6001, cancelled by the user), unless a test hands in another
// status through testResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by tests only: the resultStatus to answer ("9000" = paid); null = unpaid. */
    public static String testResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testResult != null ? testResult : "6001";
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", status.equals("9000") ? "" : "支付未完成");
        return result;
    }
}
