/*
 * Holds a base rate and an extra rate, both doubles, for one reply.
 */
package com.dalvevel.YSD.bean;

public class DirectInterestRateBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double rate;
        public double extraRate;
    }
}
