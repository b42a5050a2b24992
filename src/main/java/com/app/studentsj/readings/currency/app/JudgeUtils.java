/*
 * Static strings and flags held for the whole process, readable and writable from anywhere.
 */
package com.app.studentsj.readings.currency.app;

public class JudgeUtils {
    public static String appProvinceStr = "";//定位省
    public static String appCityStr = "";//定位市
    public static String appAreaStr = "";//定位区
    public static String appAddressStr="";//定位地址
    public static String userStart = "";//用户等级状态
    public static String appSchooleID = ""; //选中学校ID
    public static String appSchooleName = ""; //选中学校名称
    public static boolean isShowStage=true;
    public static boolean isShowStudy=true;
    /**
     * Template for String.format with six %s slots; each value is inserted as-is, without quotes,
     * so the result is valid JSON only if each argument already forms a JSON value.
     */
    public static String socketStr = "{\"order_id\":%s,\"driver_id\":%s,\"car_lat\":%s,\"car_lng\":%s,\"message_type\":%s,\"type\":%s}";

}
