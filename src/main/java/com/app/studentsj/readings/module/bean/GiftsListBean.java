package com.app.studentsj.readings.module.bean;

import java.util.List;

public class GiftsListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A gift: the same fields as one on the exchange page. */
    public static class DataBean extends ExchangeBean.DataBean {
    }
}
