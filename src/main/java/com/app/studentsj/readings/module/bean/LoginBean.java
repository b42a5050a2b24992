/*
 * Holds a parsed reply made of a code, an info text, a String data value, a need_bind_phone value
 * and a nested member_info object. MemberInfoBean describes the member with school location names
 * and ids, price values and flags as Strings, plus Lists of grade and class ids. ClassTeamBean
 * nests one class's details inside it. Gson fills the whole tree in one pass. ClassTeamBean uses
 * @SerializedName so its Java fields can carry an X suffix while still matching plain JSON keys.
 */
package com.app.studentsj.readings.module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginBean {

    private String code;
    private String info;
    /**
     * data is a single String here, not an object as in the other response beans, so any structure
     * inside it is left to the caller.
     */
    private String data;
    /**
     * Kept as text; a caller compares it as a string, and a missing key leaves it null.
     */
    private String need_bind_phone;
    /**
     * Null when the reply has no member_info key, so callers must check it before reading its
     * fields.
     */
    private MemberInfoBean member_info;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNeed_bind_phone() {
        return need_bind_phone;
    }

    public void setNeed_bind_phone(String need_bind_phone) {
        this.need_bind_phone = need_bind_phone;
    }

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    public static class MemberInfoBean {

        private String id;
        private String name;
        private String avatar;
        private String school;
        private String school_id;
        /**
         * price and give_price are Strings. Parse them before arithmetic, and expect a throw if
         * the text is empty or not a number.
         */
        private String price;
        private String give_price;
        private String sf_type;
        private String is_line;
        private String is_new;
        private String is_lp;
        private String create_time;
        private String school_province;
        private String school_city;
        private String school_county;
        /**
         * Each school location appears twice, once as a name and once as an _id String. The two
         * are separate keys, and nothing here keeps them consistent.
         */
        private String school_province_id;
        private String school_city_id;
        private String school_county_id;
        private String is_exchange;
        private ClassTeamBean class_team;
        /**
         * grade_id and class_id are Lists of String here, while ClassTeamBean maps the same key
         * names to single ints. The two classes read different objects in the JSON, member_info
         * and member_info.class_team, so they do not clash.
         */
        private List<String> grade_id;
        private List<String> class_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGive_price() {
            return give_price;
        }

        public void setGive_price(String give_price) {
            this.give_price = give_price;
        }

        public String getSf_type() {
            return sf_type;
        }

        public void setSf_type(String sf_type) {
            this.sf_type = sf_type;
        }

        public String getIs_line() {
            return is_line;
        }

        public void setIs_line(String is_line) {
            this.is_line = is_line;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getIs_lp() {
            return is_lp;
        }

        public void setIs_lp(String is_lp) {
            this.is_lp = is_lp;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSchool_province() {
            return school_province;
        }

        public void setSchool_province(String school_province) {
            this.school_province = school_province;
        }

        public String getSchool_city() {
            return school_city;
        }

        public void setSchool_city(String school_city) {
            this.school_city = school_city;
        }

        public String getSchool_county() {
            return school_county;
        }

        public void setSchool_county(String school_county) {
            this.school_county = school_county;
        }

        public String getSchool_province_id() {
            return school_province_id;
        }

        public void setSchool_province_id(String school_province_id) {
            this.school_province_id = school_province_id;
        }

        public String getSchool_city_id() {
            return school_city_id;
        }

        public void setSchool_city_id(String school_city_id) {
            this.school_city_id = school_city_id;
        }

        public String getSchool_county_id() {
            return school_county_id;
        }

        public void setSchool_county_id(String school_county_id) {
            this.school_county_id = school_county_id;
        }

        public String getIs_exchange() {
            return is_exchange;
        }

        public void setIs_exchange(String is_exchange) {
            this.is_exchange = is_exchange;
        }

        public List<String> getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(List<String> grade_id) {
            this.grade_id = grade_id;
        }

        public List<String> getClass_id() {
            return class_id;
        }

        public void setClass_id(List<String> class_id) {
            this.class_id = class_id;
        }

        public ClassTeamBean getClass_team() {
            return class_team;
        }

        public void setClass_team(ClassTeamBean class_team) {
            this.class_team = class_team;
        }

        /**
         * One nested object, read from the class_team key of member_info.
         */
        public static class ClassTeamBean {

            /**
             * The annotation maps JSON key "id" to idX. Renaming the Java field is harmless, but
             * changing the annotation value changes which key fills it. As an int, a missing key
             * leaves 0, and a value that is not a number makes Gson fail the whole parse.
             */
            @SerializedName("id")
            private int idX;
            private String img;
            /**
             * Maps "school" to schoolX, separate from MemberInfoBean's own school field one level
             * up.
             */
            @SerializedName("school")
            private String schoolX;
            /**
             * grade_id and class_id arrive as single ints here, e.g. {"grade_id": 3} gives
             * getGrade_idX() == 3. A list in this position would make parsing fail.
             */
            @SerializedName("grade_id")
            private int grade_idX;
            @SerializedName("class_id")
            private int class_idX;
            private String teacher_name;
            /**
             * student_num is an int, so it defaults to 0 when absent, while class_number stays a
             * String.
             */
            private int student_num;
            private String class_number;

            public int getIdX() {
                return idX;
            }

            public void setIdX(int idX) {
                this.idX = idX;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSchoolX() {
                return schoolX;
            }

            public void setSchoolX(String schoolX) {
                this.schoolX = schoolX;
            }

            public int getGrade_idX() {
                return grade_idX;
            }

            public void setGrade_idX(int grade_idX) {
                this.grade_idX = grade_idX;
            }

            public int getClass_idX() {
                return class_idX;
            }

            public void setClass_idX(int class_idX) {
                this.class_idX = class_idX;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public void setTeacher_name(String teacher_name) {
                this.teacher_name = teacher_name;
            }

            public int getStudent_num() {
                return student_num;
            }

            public void setStudent_num(int student_num) {
                this.student_num = student_num;
            }

            public String getClass_number() {
                return class_number;
            }

            public void setClass_number(String class_number) {
                this.class_number = class_number;
            }
        }
    }
}
