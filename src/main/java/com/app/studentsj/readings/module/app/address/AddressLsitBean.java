/*
 * Holds the reply's code and its list of addresses, each with id, contact name, phone, region,
 * detail text and the type flag.
 */
package com.app.studentsj.readings.module.app.address;

import java.util.List;

/**
 * Address list reply. type "1" marks the default address.
 */
public class AddressLsitBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String phone;
        private String address;
        private String detail;
        /**
         * Kept as a string, so finding the default address means comparing its text with "1", not
         * a number.
         */
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getDetail() {
            return detail;
        }

        public String getType() {
            return type;
        }
    }
}
