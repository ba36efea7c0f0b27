/*
 * Holds one rate as a double and minMoney as an int, which keeps whole numbers only.
 */
package com.dalvevel.YSD.bean;

public class CalculationRateBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double rate;
        public int minMoney;
    }
}
