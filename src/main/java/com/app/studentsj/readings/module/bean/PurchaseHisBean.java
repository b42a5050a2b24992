/*
 * Holds the money-record reply: a code, one price object carrying rt_price, and the list of
 * records.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Money records (coins, wallet or rake-back). is_status "1" is an income.
 */
public class PurchaseHisBean {

    private String code;
    private PriceBean price;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public PriceBean getPrice() {
        return price;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Sits beside the record list, not inside it, so rt_price is one value for the whole reply
     * rather than per record.
     */
    public static class PriceBean {

        private String rt_price;

        public String getRt_price() {
            return rt_price;
        }
    }

    /**
     * One record; is_status is a string, so a test for income has to compare it with "1" as text,
     * and a value such as "01" would not match.
     */
    public static class DataBean {

        private String title;
        private String sub_name;
        private String create_time;
        private String is_status;
        /**
         * Kept as text as received; parsing it into a number is left to the caller.
         */
        private String price;

        public String getTitle() {
            return title;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_status() {
            return is_status;
        }

        public String getPrice() {
            return price;
        }
    }
}
