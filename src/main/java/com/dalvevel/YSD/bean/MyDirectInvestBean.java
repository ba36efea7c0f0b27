/*
 * Models a paged list of direct investments; each row carries the loan name and id, invested
 * amount, two rates, income figures, a deadline with a unit string and a status whose name
 * MkDirectMultipleItem compares with "COMPLETE" to pick the item type.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class MyDirectInvestBean {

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

            public SourceBean source;
            public double yesterdayIncome;
            public String createTime;
            public double investMoney;
            public String loanName;
            public String repayDay;
            public int deadline;
            public StatusBean status;
            public String loanId;
            /**
             * addRate and rate are separate doubles; nothing here adds them.
             */
            public double addRate;
            public double rate;
            public String unit;
            public double income;
            public double unPaidIncome;
            public String investId;

            public static class SourceBean {

                public String name;
                public String value;
            }

            /**
             * status stays null when unset, which MkDirectMultipleItem maps to FIRST.
             */
            public static class StatusBean {

                public String name;
                public String value;
            }
        }
    }
}
