/*
 * Models a list of banks, each with a sequence number and two limits stored as doubles; data is a
 * plain list.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class BankInfoBean {

    public String code;
    public String message;
    public String url;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String name;
        public int seqNum;
        public double todayLimit;
        public double singleLimit;
    }
}
