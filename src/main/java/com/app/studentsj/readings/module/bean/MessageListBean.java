/*
 * Holds a reply listing messages, each with an id, creation time, title, content and type, all as
 * strings.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class MessageListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message; create_time and type stay raw strings, so formatting the time or branching on
     * the type is done by the caller.
     */
    public static class DataBean {

        private String id;
        private String create_time;
        private String title;
        private String content;
        private String type;

        public String getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
