/*
 * Reply with a code and a list of articles, each with id, name, creation time and the zan, look
 * and collect counts.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class ArticleBookListBean {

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
        private String name;
        private String create_time;
        /**
         * These three counts are strings. A caller that needs arithmetic, such as adding one after
         * a like, must parse them first and handle a null or non-numeric value.
         */
        private String zan;
        private String look;
        private String collect;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getZan() {
            return zan;
        }

        public String getLook() {
            return look;
        }

        public String getCollect() {
            return collect;
        }
    }
}
