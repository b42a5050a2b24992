/*
 * Gson fills these fields by name when it parses the reply, and only getters are offered, so the
 * values stay as parsed.
 */
package com.app.studentsj.readings.currency.utils.ali_wechat.wechate;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters, sent at the top level without the code/info envelope.
 */
public class PayWxOrderBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * A number in seconds or milliseconds is not decided here; it is kept exactly as the JSON
     * number gives it.
     */
    private long timestamp;
    /**
     * The JSON key "package" is a Java keyword, so the field has a different name and the
     * annotation maps it back.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
