/*
 * Reply with a code, the balance, an optional dream gift and the gift list. DreamBean and DataBean
 * both hold a name, image and price, but the dream gift names its goods by goods_id where list
 * entries use id.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Gift list with the member's coin balance (price) and the dream gift (null when none).
 */
public class ExchangeBean {

    private String code;
    /**
     * The balance is a string, so comparing it with a gift's price needs both parsed as numbers
     * first.
     */
    private String price;
    private DreamBean dream;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public DreamBean getDream() {
        return dream;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DreamBean {

        private String goods_id;
        private String price;
        private String name;
        private String img;

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }

    public static class DataBean {

        private String id;
        private String img;
        private String name;
        private String price;

        public String getId() {
            return id;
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
    }
}
