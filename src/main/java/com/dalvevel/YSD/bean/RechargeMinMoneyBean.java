/*
 * Wraps one value held as a String, so callers must parse it before using it as a number.
 */
package com.dalvevel.YSD.bean;

public class RechargeMinMoneyBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String value;
    }
}
