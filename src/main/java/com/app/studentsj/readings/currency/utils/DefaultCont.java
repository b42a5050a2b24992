/*
 * Mutable static holders for media URLs and the default share link, title and text; any code can
 * change them, and every reader sees the change.
 */
package com.app.studentsj.readings.currency.utils;

public class DefaultCont {
    public static String[] resdrawble;
    public static String imageurl= "";
    public static String musicurl= "";
    public static String videourl= "";

    public static String share_url="http://img3.imgtn.bdimg.com/it/u=1422148202,729353521&fm=26&gp=0.jpg";
    public static String share_title="听书软件";
    public static String share_detials="detials";

}
