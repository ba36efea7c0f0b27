/*
 * Models paged reward-account records; each row carries an amount, the balance beside it, an id, a
 * time string and a typeInfo holding one value string.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

/**
 *
 * 奖励账户记录
 *
 */
public class BonusBean {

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

            public double money;
            public String time;
            public TypeInfoBean typeInfo;
            public double balance;
            public String id;

            /**
             * Unlike BalanceBean's TypeInfoBean, this one has no name field.
             */
            public static class TypeInfoBean {

                public String value;
            }
        }
    }
}
