/*
 * Holds a balance, a bountyMoney amount and an id for one account reply.
 */
package com.dalvevel.YSD.bean;

public class DirectInvestbBalanceBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double bountyMoney;
        public String id;
        public double balance;
    }
}
