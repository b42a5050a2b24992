/*
 * Holds the recharge reply: a code and two separate lists, prices and data, whose entries both
 * carry prices and price strings; only data entries also have an id and a selection flag.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Recharge tiers. click is the client's selection, not part of the JSON.
 */
public class RechargePriceBean {

    private String code;
    private List<PricesBean> prices;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Entries of the prices list; unlike DataBean they have no id and no click, so they cannot be
     * marked as chosen.
     */
    public static class PricesBean {

        private String prices;
        private String price;

        public String getPrices() {
            return prices;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class DataBean {

        private String id;
        private String prices;
        private String price;
        /**
         * False on every parsed entry, since a boolean field defaults to false; nothing in this
         * class keeps only one entry set, so a caller that wants a single choice clears the others
         * before setting one.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public String getPrices() {
            return prices;
        }

        public String getPrice() {
            return price;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
