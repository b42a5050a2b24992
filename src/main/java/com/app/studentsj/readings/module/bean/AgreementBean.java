/*
 * Holds one parsed response whose envelope carries a code, an info text and a single data object
 * of settings and text fields. A caller reads the envelope first, then pulls individual values
 * from DataBean through its getters. Every field in both classes is a String, so values such as
 * prices come back as text and must be parsed by whoever uses them. A key missing from the
 * response leaves its field null when Gson fills the object.
 */
package com.app.studentsj.readings.module.bean;

public class AgreementBean {

    /**
     * Result code kept as text, so a check must compare strings, e.g. "1".equals(getCode()),
     * rather than numbers.
     */
    private String code;
    private String info;
    /**
     * A single object, not a list. It stays null when the response omits data, so read getCode
     * before relying on getData.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String number;
        private String phone;
        private String content;
        /**
         * Version is text, so comparing two versions needs a caller-side rule; plain String order
         * would rank "10" below "9".
         */
        private String version;
        private String company_name;
        /**
         * rake_back, withdraw, new_price, ds_price and error_price are Strings. Arithmetic needs
         * parsing first, and an empty or non-numeric value would make that parsing throw.
         */
        private String rake_back;
        private String withdraw;
        private String new_price;
        private String ds_price;
        /**
         * The *_detail fields and rebate_rule are plain Strings stored as received; this class
         * neither trims nor formats them.
         */
        private String class_detail;
        private String register_detail;
        private String parent_detail;
        private String well_img;
        private String secrecy_detail;
        private String exchange_detail;
        private String error_price;
        private String rebate_rule;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getRake_back() {
            return rake_back;
        }

        public void setRake_back(String rake_back) {
            this.rake_back = rake_back;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public void setWithdraw(String withdraw) {
            this.withdraw = withdraw;
        }

        public String getNew_price() {
            return new_price;
        }

        public void setNew_price(String new_price) {
            this.new_price = new_price;
        }

        public String getDs_price() {
            return ds_price;
        }

        public void setDs_price(String ds_price) {
            this.ds_price = ds_price;
        }

        public String getClass_detail() {
            return class_detail;
        }

        public void setClass_detail(String class_detail) {
            this.class_detail = class_detail;
        }

        public String getRegister_detail() {
            return register_detail;
        }

        public void setRegister_detail(String register_detail) {
            this.register_detail = register_detail;
        }

        public String getParent_detail() {
            return parent_detail;
        }

        public void setParent_detail(String parent_detail) {
            this.parent_detail = parent_detail;
        }

        public String getWell_img() {
            return well_img;
        }

        public void setWell_img(String well_img) {
            this.well_img = well_img;
        }

        public String getSecrecy_detail() {
            return secrecy_detail;
        }

        public void setSecrecy_detail(String secrecy_detail) {
            this.secrecy_detail = secrecy_detail;
        }

        public String getExchange_detail() {
            return exchange_detail;
        }

        public void setExchange_detail(String exchange_detail) {
            this.exchange_detail = exchange_detail;
        }

        public String getError_price() {
            return error_price;
        }

        public void setError_price(String error_price) {
            this.error_price = error_price;
        }

        public String getRebate_rule() {
            return rebate_rule;
        }

        public void setRebate_rule(String rebate_rule) {
            this.rebate_rule = rebate_rule;
        }
    }
}
