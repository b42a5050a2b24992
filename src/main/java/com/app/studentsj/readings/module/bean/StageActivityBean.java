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

    /** A post of the activity: the same fields as a stage post. */
    public static class DataBean extends StageArticleBean.DataBean {
    }
}
