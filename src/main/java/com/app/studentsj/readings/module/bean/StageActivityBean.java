package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * The current activity and its posts. urlTime and calculation belong to the client (audio length).
 */
public class StageActivityBean {

    private String code;
    private ActivityBean activity;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class ActivityBean {

        private String id;
        private String img;
        private String name;
        private String startdate;
        private String enddate;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }
    }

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
        private String urlTime = "0:00";
        private boolean calculation;

        public String getId() {
            return id;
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
