/*
 * Holds a reply listing guide entries, each pairing an img with a detail string; the list keeps
 * the reply's order, since nothing here sorts it.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class ImageGuideBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private String detail;

        public String getImg() {
            return img;
        }

        public String getDetail() {
            return detail;
        }
    }
}
