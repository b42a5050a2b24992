/*
 * Static app identifiers, secrets, merchant IDs and RSA signing keys, one group per external
 * service, all read directly as class constants.
 */
package com.app.studentsj.readings.currency.utils;

/**
 * @Description: 常量
 */

public class Constants {

    /**
     * Each ID is paired with the secret on the next line; as static final string literals they are
     * inlined into the code that uses them.
     */
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";// 微信APPID
    public final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET"; // 微信APP密钥

    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";// QQAPPID
    public final static String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET"; // QQAPP密钥

    // 商户PID
    public static final String ALI_APP_PID = "YOUR_ALI_APP_PID";
    // 支付宝账号
    public static final String ALI_TARGET_ID = "YOUR_ALI_TARGET_ID";
    // 商户ID
    public static final String ALI_APP_ID = "YOUR_ALI_APP_ID";
    // 商户RSA私钥
    public static final String RSA_PRIVATE = "";
    // 商户RSA2私钥
    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
}
