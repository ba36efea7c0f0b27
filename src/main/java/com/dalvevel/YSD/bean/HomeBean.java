/*
 * Models a summary reply: one flat DataBean mixing doubles for amounts, two booleans named with
 * OutSerialNo, an int ticket count and strings for level, time, photo and comment.
 */
package com.dalvevel.YSD.bean;

public class HomeBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public String userId;
        public double accountBalance;
        /**
         * Unset booleans stay false and unset doubles 0.0, so a missing value reads like a real no
         * or zero.
         */
        public boolean evaluation;
        public double income;
        public double bonusBalance;
        public double couponMoney;
        public String level;
        public String time;
        public double yesterdayIncome;
        public String photo;
        public int addInterestTickets;
        public boolean signAutoBidOutSerialNo;
        public double sumInvestMoney;
        public double sumInviteBonus;
        public boolean signCreditTransferOutSerialNo;
        public double sumMoney;
        public String comment;
    }
}
