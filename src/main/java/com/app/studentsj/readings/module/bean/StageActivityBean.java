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

    /** The current activity: the same fields as a past one. */
    public static class ActivityBean extends OldActivityBean.DataBean {
    }

    /** A post of the activity: the same fields as a stage post. */
    public static class DataBean extends StageArticleBean.DataBean {
    }
}
