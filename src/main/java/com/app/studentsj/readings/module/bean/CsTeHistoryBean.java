/*
 * Reply with a code and a list of reading records, each with a name, time, date, book and article
 * names, pn and content.
 */
package com.app.studentsj.readings.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reading records. DataBean is Serializable: it is handed to AcTeacherHistoryCont in a Bundle.
 */
public class CsTeHistoryBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String, which is itself Serializable, so the whole record can pass through
     * a Bundle. A new field of a non-serializable type would break that.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String time;
        private String date;
        private String book_name;
        private String article_name;
        private String pn;
        private String content;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getArticle_name() {
            return article_name;
        }

        public String getPn() {
            return pn;
        }

        public String getContent() {
            return content;
        }
    }
}
