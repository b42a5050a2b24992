/*
 * Reads both entries from the map once, at construction; a key missing from the map leaves its
 * getter returning null.
 */
package com.app.studentsj.readings.currency.utils.ali_wechat.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：从 PayTask 返回的结果Map中取 resultStatus 和 result。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
