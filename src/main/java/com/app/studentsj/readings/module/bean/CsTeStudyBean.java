package com.app.studentsj.readings.module.bean;

import java.util.List;

public class CsTeStudyBean {

    private String code;
    private String info;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String article_name;
        private String article_type;
        private String price;
        private String knowledgePoint;
        private String create_time;
        private String content;
        private String zan;
        private String look;
        private String collection;
        private String give_price;

        public String getId() {
            return id;
        }

        public String getArticle_name() {
            return article_name;
        }

        public String getArticle_type() {
            return article_type;
        }

        public String getPrice() {
            return price;
        }

        public String getKnowledgePoint() {
            return knowledgePoint;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getZan() {
            return zan;
        }

        public String getLook() {
            return look;
        }

        public String getCollection() {
            return collection;
        }

        public String getGive_price() {
            return give_price;
        }
    }
}
