package com.app.studentsj.readings.module.bean;

/**
 * Common reply whose data is plain text (an id, a count, an order number).
 */
public class ResultStringBean {

    private String code;
    private String info;
    private String data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getData() {
        return data;
    }
}
