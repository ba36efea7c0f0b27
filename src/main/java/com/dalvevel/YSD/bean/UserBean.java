/*
 * Holds a user's profile in data: identity, bank and contact strings, a level and a photo. It also
 * has three boolean flags, evaluation, autoInvest and autotransfer, which default to false when no
 * value is set.
 */
package com.dalvevel.YSD.bean;

public class UserBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String userId;
        public String realname;
        public String bankCard;
        public String phone;
        public String comment;
        public boolean evaluation;
        public String photo;
        public String userLevel;
        public String bankPhone;
        public boolean autoInvest;
        public boolean autotransfer;
    }
}
