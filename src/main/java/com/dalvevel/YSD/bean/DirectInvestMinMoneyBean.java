/*
 * Holds one minimum amount as a double inside data.value.
 */
package com.dalvevel.YSD.bean;

public class DirectInvestMinMoneyBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double value;
    }
}
