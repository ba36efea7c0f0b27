/*
 * Holds a single card with its number and id, not a list as BankBean does.
 */
package com.dalvevel.YSD.bean;

public class DZBankBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public String cardNo;
        public String id;
    }
}
