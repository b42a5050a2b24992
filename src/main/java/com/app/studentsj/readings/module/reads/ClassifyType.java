/*
 * Category ID strings, one per reading classification named in the trailing notes; the fields are
 * public, static and reassignable.
 */
package com.app.studentsj.readings.module.reads;

public class ClassifyType {

    public static String cZggdcs="20";  //中国古代诗词
    public static String cGsc="19";     //古诗词
    public static String cWywzt="18";  //语文主题
    public static String cKwydzt="13";   //课外阅读主题
    public static String cSqgs="12";    //时趣故事




}
