/*
 * Holds the reply listing past exchanges: a code plus a list of entries, each with a goods id,
 * image, name, price, creation time and address, all kept as strings.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class ExchangeHistoryBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One exchange record; it has only getters, so its values come only from the parsed reply and
     * stay null for any key the reply lacks.
     */
    public static class DataBean {

        private String goods_id;
        private String img;
        private String name;
        private String price;
        private String create_time;
        private String address;

        public String getGoods_id() {
            return goods_id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAddress() {
            return address;
        }
    }
}
