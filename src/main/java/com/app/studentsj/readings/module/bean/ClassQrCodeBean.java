/*
 * Holds a parsed response whose data object describes one class: two image values, the school, the
 * teacher name and two counts. Callers check code, then read DataBean through its getters.
 */
package com.app.studentsj.readings.module.bean;

public class ClassQrCodeBean {

    private String code;
    private String info;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, with field names equal to the JSON keys, so renaming a field changes which
     * key fills it.
     */
    public static class DataBean {

        private String img;
        private String class_img;
        private String school;
        private String teacher_name;
        /**
         * Both counts are Strings here, unlike the int student_num in LoginBean.ClassTeamBean, so
         * a caller must parse them before comparing; as text, "12" sorts before "9".
         */
        private String on_line_num;
        private String student_num;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getClass_img() {
            return class_img;
        }

        public void setClass_img(String class_img) {
            this.class_img = class_img;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getOn_line_num() {
            return on_line_num;
        }

        public void setOn_line_num(String on_line_num) {
            this.on_line_num = on_line_num;
        }

        public String getStudent_num() {
            return student_num;
        }

        public void setStudent_num(String student_num) {
            this.student_num = student_num;
        }
    }
}
