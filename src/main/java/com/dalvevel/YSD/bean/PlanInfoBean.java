/*
 * Wraps two totals, paidMoney and repayMoney, held as doubles in the shared envelope.
 */
package com.dalvevel.YSD.bean;

public class PlanInfoBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public double paidMoney;
        public double repayMoney;
    }
}
