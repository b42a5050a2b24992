package com.app.studentsj.readings.bean;

/**
 * Reply whose data is plain text (loginRegister: the user id; showDialog: "0" shows the notice).
 */
public class ResultStrBean {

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
