/*
 * Holds a reply whose single data object carries one is_study string; it is kept as text, so any
 * test on it compares strings.
 */
package com.app.studentsj.readings.module.bean;

public class StopStudyBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String is_study;

        public String getIs_study() {
            return is_study;
        }
    }
}
