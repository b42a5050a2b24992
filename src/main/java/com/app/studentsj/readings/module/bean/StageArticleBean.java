/*
 * Holds the stage post reply: a config object with a stage image and notice, and a list of posts.
 * Posts come back parsed, and the client then edits some in place through the setters: id, the
 * zan, comment and share counts, and the client-only urlTime and calculation.
 * StageActivityBean.DataBean extends DataBean, so a change here reaches the activity posts as
 * well.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Stage posts. DataBean is also the EventBus event for a like, comment or share ("+1"/"-1").
 * urlTime and calculation belong to the client: the audio length, measured while urlTime is "0:00".
 */
public class StageArticleBean {

    private String code;
    private ConfigBean config;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One config per reply, kept apart from the post list.
     */
    public static class ConfigBean {

        private String stage_img;
        private String stage_notice;

        public String getStage_img() {
            return stage_img;
        }

        public String getStage_notice() {
            return stage_notice;
        }
    }

    /**
     * One post; its counts are strings, so applying a "+1" or "-1" event means parsing the stored
     * count, adjusting it and writing the result back through the setter.
     */
    public static class DataBean {

        private String id;
        private String user_id;
        private String user_avatar;
        private String user_name;
        private String grade_id;
        private String user_school;
        private String create_time;
        private String content;
        private String zan;
        private String comment;
        private String share;
        private String ds_price;
        private String sf;
        private String url;
        /**
         * Starts at "0:00" for every post, the value the class comment treats as not yet measured;
         * once setUrlTime stores another value, the length counts as known.
         */
        private String urlTime = "0:00";
        /**
         * Client-only flag beside urlTime; it starts false and only setCalculation changes it.
         */
        private boolean calculation;

        public String getId() {
            return id;
        }

        /**
         * The only way besides parsing to give a post its id.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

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

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getZan() {
            return zan;
        }

        /**
         * The setters for zan, comment and share replace the whole string, so the caller passes
         * the already adjusted count.
         */
        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getDs_price() {
            return ds_price;
        }

        public String getSf() {
            return sf;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlTime() {
            return urlTime;
        }

        public void setUrlTime(String urlTime) {
            this.urlTime = urlTime;
        }

        public boolean isCalculation() {
            return calculation;
        }

        public void setCalculation(boolean calculation) {
            this.calculation = calculation;
        }
    }
}
