/*
 * Holds one page of a user's regular investments: the outer object carries code, url, message and
 * a DataBean whose paging counters frame the rows list. Each row records one investment with its
 * money, income, rate, term and repay day, plus a nested status value/name pair. All fields are
 * public and there is no logic, so callers read and write them directly, and nested objects stay
 * null until assigned.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class MyRegularInvesBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int totalRecords;
        public int curPage;
        public int size;
        public int start;
        public int limit;
        public int maxPage;
        public List<RowsBean> rows;

        public static class RowsBean {

            public String investId;
            public String orderId;
            public String productId;
            public double investMoney;
            public double yesterdayIncome;
            public StatusBean status;
            public double income;
            public double unPaidIncome;
            public String createTime;
            public double rate;
            public String unit;
            public int deadline;
            public String repayDay;

            public static class StatusBean {

                public String value;
                public String name;
            }
        }
    }
}
