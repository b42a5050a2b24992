/*
 * Holds the member info reply: code, info text and one data object with the user's name, avatar,
 * school and region, several price strings and two string lists. Only ds_price and class_team have
 * setters, so those two may change after parsing while every other field keeps its parsed value.
 * Each nested class is Serializable as well, because the whole object graph must be serializable
 * for the outer bean to go into a Bundle.
 */
package com.app.studentsj.readings.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Member info. Serializable: it is handed to other screens in a Bundle.
 */
public class MeInfoBean implements Serializable {

    private String code;
    private String info;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable together with ClassTeamBean; one non-serializable field type would
     * make serializing the outer bean fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String avatar;
        private String school;
        private String school_id;
        private String school_province;
        private String school_city;
        private String school_county;
        private String sf_type;
        /**
         * price, give_price, ds_price and rt_price are kept as text exactly as received; turning
         * them into numbers is up to the caller.
         */
        private String price;
        private String give_price;
        private String ds_price;
        private String rt_price;
        private String is_exchange;
        private String old_grade_id;
        /**
         * message_arr and class_id arrive as arrays of strings; either is null when its key is
         * absent.
         */
        private List<String> message_arr;
        private List<String> class_id;
        private ClassTeamBean class_team;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSchool() {
            return school;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_province() {
            return school_province;
        }

        public String getSchool_city() {
            return school_city;
        }

        public String getSchool_county() {
            return school_county;
        }

        public String getSf_type() {
            return sf_type;
        }

        public String getPrice() {
            return price;
        }

        public String getGive_price() {
            return give_price;
        }

        public String getDs_price() {
            return ds_price;
        }

        /**
         * Lets a caller update ds_price in place, so the value held here can differ from what the
         * server last sent.
         */
        public void setDs_price(String ds_price) {
            this.ds_price = ds_price;
        }

        public String getRt_price() {
            return rt_price;
        }

        public String getIs_exchange() {
            return is_exchange;
        }

        public String getOld_grade_id() {
            return old_grade_id;
        }

        public List<String> getMessage_arr() {
            return message_arr;
        }

        public List<String> getClass_id() {
            return class_id;
        }

        public ClassTeamBean getClass_team() {
            return class_team;
        }

        /**
         * The only way to replace class_team after parsing; ClassTeamBean itself has no setter.
         */
        public void setClass_team(ClassTeamBean class_team) {
            this.class_team = class_team;
        }

        /**
         * Holds just the team's school name, separate from the school field of the outer DataBean.
         */
        public static class ClassTeamBean implements Serializable {

            private String school;

            public String getSchool() {
                return school;
            }
        }
    }
}
