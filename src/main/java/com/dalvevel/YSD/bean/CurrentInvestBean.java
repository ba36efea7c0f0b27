/*
 * Models the current-product reply: data.CURRENT holds the plan id, a redisMoney amount, a plan
 * type and the product's minimum amount, cycle and composite rate.
 */
package com.dalvevel.YSD.bean;

public class CurrentInvestBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        /**
         * The field is named CURRENT in upper case, unlike the camelCase fields elsewhere.
         */
        public CURRENTBean CURRENT;

        public static class CURRENTBean {

            public String id;
            public double redisMoney;
            public String planType;
            public ProductBean product;

            public static class ProductBean {

                public double minInvestAmount;
                public int cycle;
                public double compositeRate;
            }
        }
    }
}
