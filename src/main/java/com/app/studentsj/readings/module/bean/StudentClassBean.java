package com.app.studentsj.readings.module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A student's class ("class", null when none), today's task (day) and the task list (data).
 */
public class StudentClassBean {

    @SerializedName("class")
    private ClassBean classX;
    private String code;
    private List<DayBean> day;
    private List<DataBean> data;

    public ClassBean getClassX() {
        return classX;
    }

    public String getCode() {
        return code;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** The student's class: the fields a teacher sees of it. */
    public static class ClassBean extends TeacherClassBean.DataBean {
    }

    /** Today's task: the fields of a task's detail, with its article, category, book and whether it must be bought. */
    public static class DayBean extends StudyContBean.DataBean {
        private String article_id;
        private String category_id;
        private String book_name;
        private String need_buy;

        public String getArticle_id() {
            return article_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getNeed_buy() {
            return need_buy;
        }
    }

    /** An item of the task list: the fields of today's task. */
    public static class DataBean extends DayBean {
    }
}
