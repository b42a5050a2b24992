package com.app.studentsj.readings.module.bean;

/**
 * EventBus event to FrClassStudents: code "1" reloads the class, anything else shows the study tab.
 */
public class EventBus3Bean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
