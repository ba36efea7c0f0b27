/*
 * Models the card-binding reply, whose DataBean holds snake_case keys such as order_id beside
 * camelCase ones.
 */
package com.dalvevel.YSD.bean;

/**
 * 绑卡
 */
public class BindingBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public String msg;
        public String uuid;
        public String url;
        public String order_id;
        public String sequence_id;
        public String service;
        public String sign_type;
        public String version;
        /**
         * An int holds at most 2147483647, so timestamp cannot take a larger value.
         */
        public int timestamp;
        public String code;
        public String custom;
        public String out_serial_no;
    }
}
