package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Chapters of a book. starts is the client's selection, not part of the JSON.
 */
public class ClasslTcAddTaskZjBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A chapter to choose: the same fields as a task category (id, name, the chosen flag). */
    public static class DataBean extends TaskOneBean.DataBean {
    }
}
