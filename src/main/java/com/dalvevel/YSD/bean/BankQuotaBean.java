/*
 * Same bank fields as BankInfoBean's entries, but data is a single DataBean rather than a list.
 */
package com.dalvevel.YSD.bean;

public class BankQuotaBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public String id;
        public String name;
        public int seqNum;
        public double todayLimit;
        public double singleLimit;
    }
}
