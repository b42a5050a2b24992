/*
 * Pairs a name with an int backid, both set by the only constructor.
 */
package com.app.studentsj.readings.module.bean;

public class LabeBean {
    private String name;
    /**
     * backid is a primitive int, so it defaults to 0 and can never be null.
     */
    private int backid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBackid() {
        return backid;
    }

    public void setBackid(int backid) {
        this.backid = backid;
    }

    public LabeBean(String name, int backid) {
        this.name = name;
        this.backid = backid;
    }
}
