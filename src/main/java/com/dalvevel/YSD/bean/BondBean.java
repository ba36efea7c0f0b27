/*
 * Models a paged list where each row wraps loanInfo, which in turn wraps the loan itself with its
 * id, name and loanMoney.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class BondBean {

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

            /**
             * Reaching a loan name takes row.loanInfo.loan.name; a reference field left unset is
             * null, and dereferencing it then throws NullPointerException.
             */
            public LoanInfoBean loanInfo;
            public String id;
            public double money;
            public String time;

            public static class LoanInfoBean {

                public LoanBean loan;
                public String id;

                public static class LoanBean {

                    public String id;
                    public String name;
                    public double loanMoney;
                }
            }
        }
    }
}
