/*
 * Holds a reply whose data is one object carrying a single img string, with no list and no
 * setters.
 */
package com.app.studentsj.readings.module.bean;

public class QrCodeBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
