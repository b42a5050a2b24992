/*
 * Reply with a code and one post's detail: the author's avatar, name, grade, school and sf, then
 * the post's time, text, comment and zan counts, the is_zan flag, a url and a list of image
 * addresses.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class ArticleContBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_avatar;
        private String user_name;
        private String grade_id;
        private String user_school;
        private String sf;
        private String create_time;
        private String content;
        private String comment;
        private String zan;
        /**
         * Like the other fields this flag is a string, so the caller compares its text rather than
         * testing a boolean.
         */
        private String is_zan;
        private String url;
        /**
         * Image addresses in reply order; check for null or empty before showing them.
         */
        private List<String> img;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getUser_school() {
            return user_school;
        }

        public String getSf() {
            return sf;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getComment() {
            return comment;
        }

        public String getZan() {
            return zan;
        }

        public String getIs_zan() {
            return is_zan;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getImg() {
            return img;
        }
    }
}
