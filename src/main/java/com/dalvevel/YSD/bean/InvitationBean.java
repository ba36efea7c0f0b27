/*
 * Holds invitation totals: three int counts of invited users and five double sums, including a
 * balance; sumhasUse keeps its lower-case h.
 */
package com.dalvevel.YSD.bean;

public class InvitationBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public double sumInterestCoupon;
        public int countInviteUserOnInvest;
        public double sumAllInvite;
        public int countInviteUserHasInvest;
        public double sumhasUse;
        public double sumYesterdayInvite;
        public int countInviteUser;
        public double balance;
    }
}
