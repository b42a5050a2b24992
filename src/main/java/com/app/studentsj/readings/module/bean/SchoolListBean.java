/*
 * Holds a reply listing the schools of one region, each with an id, school name and its sheng, shi
 * and qu strings.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Schools of a region. click is the client's selection, not part of the JSON.
 */
public class SchoolListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One school; click is the only field that can change after parsing.
     */
    public static class DataBean {

        private String id;
        private String schoolname;
        private String sheng;
        private String shi;
        private String qu;
        /**
         * False on every parsed school, since a boolean field defaults to false and the JSON has
         * no such key; a list fetched again therefore starts with nothing chosen.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public String getSheng() {
            return sheng;
        }

        public String getShi() {
            return shi;
        }

        public String getQu() {
            return qu;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
