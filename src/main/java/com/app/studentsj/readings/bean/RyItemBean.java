/*
 * Stores one chip's label, fixed at construction, and a selection flag that setClick can change in
 * place, so a list can move the selection without rebuilding items.
 */
package com.app.studentsj.readings.bean;

/**
 * A question category chip; click marks the chosen one.
 */
public class RyItemBean {

    private String title;
    private boolean click;

    public RyItemBean(String title, boolean click) {
        this.title = title;
        this.click = click;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
