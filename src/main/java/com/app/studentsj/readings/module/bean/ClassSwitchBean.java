/*
 * Reply with a code and a teacher's classes, each with id, grade_id and class_id plus the
 * client-side starts flag.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Classes of a teacher. starts is the client's selection, not part of the JSON.
 */
public class ClassSwitchBean {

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
        private String grade_id;
        private String class_id;
        /**
         * A primitive, so it is false for every class when the reply arrives, since the reply does
         * not fill it. setStarts is the only setter and marks the chosen class.
         */
        private boolean starts;

        public String getId() {
            return id;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public boolean getStarts() {
            return starts;
        }

        public void setStarts(boolean starts) {
            this.starts = starts;
        }
    }
}
