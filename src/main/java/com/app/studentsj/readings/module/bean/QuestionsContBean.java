/*
 * Holds a reply with one question object: article name, is_back, article question and answer, all
 * as strings.
 */
package com.app.studentsj.readings.module.bean;

public class QuestionsContBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Like QuestionsBean.DataBean without the id and with answer added; answer stays null if the
     * reply omits it.
     */
    public static class DataBean {

        private String article_name;
        private String is_back;
        private String article_question;
        private String answer;

        public String getArticle_name() {
            return article_name;
        }

        public String getIs_back() {
            return is_back;
        }

        public String getArticle_question() {
            return article_question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
