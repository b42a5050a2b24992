/*
 * Holds a reply whose single data object carries two price strings, new_price and ds_price, both
 * read-only here and left unparsed for the caller.
 */
package com.app.studentsj.readings.module.bean;

public class ReadPopupBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String new_price;
        private String ds_price;

        public String getNew_price() {
            return new_price;
        }

        public String getDs_price() {
            return ds_price;
        }
    }
}
