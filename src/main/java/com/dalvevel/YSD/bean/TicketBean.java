/*
 * Here data is a list rather than a single object. Each entry holds an id, a money amount,
 * creation and end dates, and an isUse value/name pair giving its usage state.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class TicketBean {

    public String code;
    public String url;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public IsUseBean isUse;
        public String createTime;
        public String endDate;
        public double money;

        public static class IsUseBean {

            public String value;
            public String name;


        }
    }
}
