/*
 * Holds the reply for one gift's detail: a code and a single data object rather than a list.
 */
package com.app.studentsj.readings.module.bean;

public class GiftDetailBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gift detail fields, all strings; zan_num and is_zan are kept as the reply sends them, so
     * turning them into a number or comparing them is left to the caller.
     */
    public static class DataBean {

        private String img;
        private String name;
        private String price;
        private String zan_num;
        private String detail;
        private String is_zan;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getZan_num() {
            return zan_num;
        }

        public String getDetail() {
            return detail;
        }

        public String getIs_zan() {
            return is_zan;
        }
    }
}
