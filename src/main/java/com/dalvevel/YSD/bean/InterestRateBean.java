/*
 * Holds a rate breakdown, baseRate, levelAddRate, productAddRate, addInterestRegularRate and a
 * sum, all doubles; nothing here computes the sum from the parts.
 */
package com.dalvevel.YSD.bean;

public class InterestRateBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double addInterestRegularRate;
        public double sum;
        public double baseRate;
        public double levelAddRate;
        public double productAddRate;
    }
}
