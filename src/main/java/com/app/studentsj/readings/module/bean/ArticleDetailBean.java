/*
 * Holds one parsed response for a single item: a code, an info text, and a data object. The data
 * object carries ids, a name, an author name, a time, several detail fields and is_ flags. Callers
 * check code and then read DataBean through getters, while setters let the object be filled field
 * by field. All fields are Strings, including flags and ids, so every test against them is a
 * string comparison.
 */
package com.app.studentsj.readings.module.bean;

public class ArticleDetailBean {

    private String code;
    private String info;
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

    /**
     * Static nested, so it is built without an outer instance; its field names equal the JSON
     * keys.
     */
    public static class DataBean {

        private String id;
        /**
         * give_price is text; parse it before any arithmetic.
         */
        private String give_price;
        private String article_book_id;
        private String name;
        private String author_name;
        private String time;
        private String detail;
        private String detail_radio;
        /**
         * detail_radio and detail_radios are separate keys differing only by the final s. Mixing
         * up their getters silently reads the other value.
         */
        private String detail_radios;
        private String detail_download;
        /**
         * The is_ fields are Strings, not booleans, so a check compares text, e.g.
         * "1".equals(getIs_zan()). Written that way, a null left by a missing key simply does not
         * match.
         */
        private String is_zan;
        private String is_collect;
        /**
         * Ids such as id, article_book_id, study_id and xuexi_jl_id are Strings, so leading zeros
         * or non-numeric ids survive unchanged.
         */
        private String study_id;
        private String is_study;
        private String xuexi_jl_id;
        /**
         * answer is a single String, not a list.
         */
        private String answer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGive_price() {
            return give_price;
        }

        public void setGive_price(String give_price) {
            this.give_price = give_price;
        }

        public String getArticle_book_id() {
            return article_book_id;
        }

        public void setArticle_book_id(String article_book_id) {
            this.article_book_id = article_book_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getDetail_radio() {
            return detail_radio;
        }

        public void setDetail_radio(String detail_radio) {
            this.detail_radio = detail_radio;
        }

        public String getDetail_radios() {
            return detail_radios;
        }

        public void setDetail_radios(String detail_radios) {
            this.detail_radios = detail_radios;
        }

        public String getDetail_download() {
            return detail_download;
        }

        public void setDetail_download(String detail_download) {
            this.detail_download = detail_download;
        }

        public String getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getStudy_id() {
            return study_id;
        }

        public void setStudy_id(String study_id) {
            this.study_id = study_id;
        }

        public String getIs_study() {
            return is_study;
        }

        public void setIs_study(String is_study) {
            this.is_study = is_study;
        }

        public String getXuexi_jl_id() {
            return xuexi_jl_id;
        }

        public void setXuexi_jl_id(String xuexi_jl_id) {
            this.xuexi_jl_id = xuexi_jl_id;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
