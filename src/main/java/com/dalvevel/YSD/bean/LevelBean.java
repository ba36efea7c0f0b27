/*
 * Holds a phone number, ID card number, real name and a nested userLevel with name and id;
 * UserLevel lacks the Bean suffix other nested types use.
 */
package com.dalvevel.YSD.bean;

public class LevelBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public String mobileNumber;
        public String idCard;
        public String realname;
        public UserLevel userLevel;
        public static class UserLevel{
            public String name;
            public String id;
        }
    }
}
