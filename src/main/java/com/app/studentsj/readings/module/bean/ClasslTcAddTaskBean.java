/*
 * Pairs a name with a Boolean state, both given to the constructor.
 */
package com.app.studentsj.readings.module.bean;

public class ClasslTcAddTaskBean{
    private String name;
    private Boolean isState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getStarts and setStarts map to isState. A null Boolean here throws if unboxed, for example
     * in an if test.
     */
    public Boolean getStarts() {
        return isState;
    }

    public void setStarts(Boolean starts) {
        isState = starts;
    }

    public ClasslTcAddTaskBean(String name, Boolean state) {
        this.name = name;
        isState = state;
    }
}
