/*
 * Holds the teacher's class reply: a code and one data object with the class's id, image, school,
 * grade, class and teacher name, plus three counts.
 */
package com.app.studentsj.readings.module.bean;

import java.io.Serializable;

/**
 * The teacher's class. Serializable: it is handed to AcClassModify in a Bundle.
 */
public class TeacherClassBean implements Serializable {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Stays Serializable so the object can go into a Bundle; StudentClassBean.ClassBean extends
     * it, so the student's class gets every field here and the Serializable type too.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String img;
        private String school;
        /**
         * A string; ClassConversionUtils.getClassStr turns "1" to "9" into the grade name and
         * returns "" for any other value.
         */
        private String grade_id;
        private String class_id;
        private String teacher_name;
        /**
         * student_num, on_line_number and class_number are counts kept as text.
         */
        private String student_num;
        private String on_line_number;
        private String class_number;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getSchool() {
            return school;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getStudent_num() {
            return student_num;
        }

        public String getOn_line_number() {
            return on_line_number;
        }

        public String getClass_number() {
            return class_number;
        }
    }
}
