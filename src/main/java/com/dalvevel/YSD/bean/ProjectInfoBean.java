/*
 * Wraps a project's sumMoney and raisedMoney totals as doubles in the shared envelope.
 */
package com.dalvevel.YSD.bean;

public class ProjectInfoBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;
    public static class DataBean {

        public double sumMoney;
        public double raisedMoney;
    }
}
