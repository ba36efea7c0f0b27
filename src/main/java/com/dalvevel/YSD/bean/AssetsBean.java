/*
 * Total-assets reply: a code, message and url around one DataBean whose eight amounts are all
 * doubles.
 */
package com.dalvevel.YSD.bean;

/**
 *
 * 用户总资产
 *
 */
public class AssetsBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double sum;
        public double balance;
        public double currentMoney;
        public double regularMoney;
        public double directMoney;
        public double withdrawFreeze;
        public double unPaidIncome;
        public double bonus;
    }
}
