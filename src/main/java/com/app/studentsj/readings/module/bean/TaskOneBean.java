/*
 * Holds the task category list: a code and entries of id and name.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Task categories. starts is the client's selection, not part of the JSON.
 */
public class TaskOneBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        /**
         * Client-only, false on every parsed entry because a boolean field defaults to false; its
         * getter is named getStarts, not isStarts.
         */
        private boolean starts;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean getStarts() {
            return starts;
        }

        public void setStarts(boolean starts) {
            this.starts = starts;
        }
    }
}
