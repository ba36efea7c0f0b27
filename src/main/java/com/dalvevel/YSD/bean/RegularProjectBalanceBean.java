/*
 * Wraps one plan's id and redisMoney with a nested product that holds only minInvestAmount. This
 * is a trimmed form of the REGULARBean entry shape.
 */
package com.dalvevel.YSD.bean;

public class RegularProjectBalanceBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String id;
        public ProductBean product;
        public double redisMoney;

        public static class ProductBean {

            public double minInvestAmount;
        }
    }
}
