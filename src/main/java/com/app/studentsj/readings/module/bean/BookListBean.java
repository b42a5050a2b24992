/*
 * Reply with a code and a list of books, each reduced to id, name and image address, all strings
 * with getters only.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class BookListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
