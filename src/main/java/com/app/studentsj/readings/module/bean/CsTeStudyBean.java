package com.app.studentsj.readings.module.bean;

import java.util.List;

public class CsTeStudyBean {

    private String code;
    private String info;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A published task: its id and the fields of a task's detail. */
    public static class DataBean extends StudyContBean.DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
