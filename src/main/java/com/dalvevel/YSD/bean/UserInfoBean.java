/*
 * Holds a user's personal details, including names, mobile number, birthday, idCard and photo. All
 * of them are strings, so birthday must be parsed before it can be used as a date.
 */
package com.dalvevel.YSD.bean;

public class UserInfoBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String id;
        public String realname;
        public String nickname;
        public String mobileNumber;
        public String birthday;
        public String idCard;
        public String photo;
    }
}
