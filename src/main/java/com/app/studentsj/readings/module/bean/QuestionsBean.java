/*
 * Holds a reply listing question entries, each with an id, article name, is_back and article
 * question.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class QuestionsBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One list entry; QuestionsContBean.DataBean repeats article_name, is_back and
     * article_question, but the two classes share no code, so a field change there must be made
     * here too.
     */
    public static class DataBean {

        private String id;
        private String article_name;
        private String is_back;
        private String article_question;

        public String getId() {
            return id;
        }

        public String getArticle_name() {
            return article_name;
        }

        public String getIs_back() {
            return is_back;
        }

        public String getArticle_question() {
            return article_question;
        }
    }
}
