/*
 * Holds a task's detail reply: one data object describing the article with its counts and prices,
 * and a separate student list that carries only user names.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class StudyContBean {

    private String code;
    private DataBean data;
    private List<StudentBean> student;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public List<StudentBean> getStudent() {
        return student;
    }

    /**
     * StudentClassBean.DayBean extends this class and StudentClassBean.DataBean extends DayBean,
     * so a field added or renamed here also changes today's task and the task list entries.
     */
    public static class DataBean {

        private String article_name;
        private String article_type;
        /**
         * price, zan, look, collection and give_price are strings as the reply gives them; any
         * arithmetic on them needs parsing by the caller.
         */
        private String price;
        private String knowledgePoint;
        private String create_time;
        private String content;
        private String zan;
        private String look;
        private String collection;
        private String give_price;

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

    /**
     * One student of the task, reduced to user_name; the student list is null if the reply omits
     * it.
     */
    public static class StudentBean {

        private String user_name;

        public String getUser_name() {
            return user_name;
        }
    }
}
