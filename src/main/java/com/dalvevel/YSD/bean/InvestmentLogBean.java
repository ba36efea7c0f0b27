/*
 * Models a paged investment log; each row has an id, an amount, a time string and a user object
 * that carries only the user's id.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class InvestmentLogBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public int curPage;
        public int totalRecords;
        public int limit;
        public int start;
        public int size;
        public int maxPage;
        public List<RowsBean> rows;

        public static class RowsBean {

            public String id;
            public double money;
            public String time;
            public UserBean user;

            /**
             * If row.user is unset it is null, and row.user.id then throws NullPointerException.
             */
            public static class UserBean {

                public String id;
            }
        }
    }
}
