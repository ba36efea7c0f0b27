/*
 * Splits invested amount, income and yesterday's income by current, regular and direct, with an
 * unpaid income for regular and direct only.
 */
package com.dalvevel.YSD.bean;

public class InvestMoneyBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double currentInvestMoney;
        public double currentIncome;
        public double yesterdayCurrentIncome;
        public double regularInvestMoney;
        public double regularIncome;
        public double regularUnPaidIncome;
        public double yesterdayRegularIncome;
        public double directInvestMoney;
        public double directIncome;
        public double directUnPaidIncome;
        public double yesterdayDirectIncome;
    }
}
