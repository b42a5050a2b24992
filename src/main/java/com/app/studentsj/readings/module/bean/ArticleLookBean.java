/*
 * Plain holder of one visibility option: a title, a content line and a click flag, which is the
 * only field with a setter.
 */
package com.app.studentsj.readings.module.bean;

/**
 * Who may see a post; click marks the chosen option.
 */
public class ArticleLookBean {

    private boolean click;
    private String title;
    private String content;

    public ArticleLookBean(boolean click, String title, String content) {
        this.click = click;
        this.title = title;
        this.content = content;
    }

    public boolean isClick() {
        return click;
    }

    /**
     * Lets the mark move between options without rebuilding the bean.
     */
    public void setClick(boolean click) {
        this.click = click;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
