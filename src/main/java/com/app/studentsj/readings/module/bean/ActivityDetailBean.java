/*
 * Reply holding a code and one event's image, name, start and end dates and detail text, all as
 * strings.
 */
package com.app.studentsj.readings.module.bean;

public class ActivityDetailBean {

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
        private String name;
        /**
         * Dates stay as the strings the reply carries; any parsing or formatting is up to the
         * caller.
         */
        private String startdate;
        private String enddate;
        private String detail;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getDetail() {
            return detail;
        }
    }
}
