/*
 * Holds a reply listing team members, each reduced to an avatar and a name; both are strings
 * straight from the reply, with no setters to change them.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class MyTeamBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
