/*
 * Reply with a code and a list of collected items, each holding its id, article and author names,
 * the status string and the task and category ids.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Collections. status "3" is a stage article, anything else a reading.
 */
public class CollectBean {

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
        private String article_name;
        private String author_name;
        /**
         * Compared as a string, so "3" must match exactly; any other value, including null, counts
         * as a reading.
         */
        private String status;
        private String task_id;
        private String category_id;

        public String getId() {
            return id;
        }

        public String getArticle_name() {
            return article_name;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getStatus() {
            return status;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getCategory_id() {
            return category_id;
        }
    }
}
