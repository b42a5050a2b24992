/*
 * Reply with a code and a list of comments, each with the commenter's avatar and name, the
 * creation time and the text, all strings.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class CommonListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String user_avatar;
        private String user_name;
        /**
         * The time is kept as the reply's string, so sorting or formatting it is left to the
         * caller.
         */
        private String create_time;
        private String content;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }
}
