package com.app.studentsj.readings.module.bean;

/**
 * Common reply where only code and info are read.
 */
public class ResultObjectBean {

    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
