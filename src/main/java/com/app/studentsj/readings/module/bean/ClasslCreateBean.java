/*
 * Pairs a name with a Boolean state, both set through the constructor.
 */
package com.app.studentsj.readings.module.bean;

public class ClasslCreateBean {
    private String name;
    private Boolean isState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The Starts accessors read and write isState. Because the value is a boxed Boolean it may be
     * null, and unboxing a null throws.
     */
    public Boolean getStarts() {
        return isState;
    }

    public void setStarts(Boolean starts) {
        isState = starts;
    }

    public ClasslCreateBean(String name, Boolean state) {
        this.name = name;
        isState = state;
    }
}
