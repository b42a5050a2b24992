package com.app.studentsj.readings.bean;

/**
 * Reply to sendMes: only code and info are read.
 */
public class ResultObjBean {

    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
