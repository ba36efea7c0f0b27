/*
 * Reply with a single name string in data and no url field.
 */
package com.dalvevel.YSD.bean;

public class InvestConfigBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String name;
    }
}
