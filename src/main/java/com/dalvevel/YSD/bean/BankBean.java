/*
 * Models a reply listing bank cards: data is a list directly, not a paged wrapper, and each card
 * nests its holder's ID card number and real name in UserBean.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class BankBean {

    public String code;
    public String message;
    public String url;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String cardNo;
        public String reservePhone;
        public String bankNo;
        public UserBean user;

        public static class UserBean {

            public String idCard;
            public String realname;
        }
    }
}
