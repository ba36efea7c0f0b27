/*
 * Carries a page of plan entries, described only by totalRecords, curPage and maxPage, so it has
 * fewer paging fields than its sibling beans. Each row splits an amount into corpus, interest,
 * defaultInterest and fee. It reaches through invest and loanInfo to a loanType value/name pair.
 * Every nested object is null until assigned, so a reader must check each level before reaching
 * loanType.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class PlanBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int totalRecords;
        public int curPage;
        public int maxPage;
        public List<RowsBean> rows;

        public static class RowsBean {

            public String id;
            public double corpus;
            public double interest;
            public double defaultInterest;
            public double fee;
            public InvestBean invest;

            public static class InvestBean {

                public String id;
                public String time;
                public LoanInfoBean loanInfo;

                public static class LoanInfoBean {

                    public LoanTypeBean loanType;

                    public static class LoanTypeBean {

                        public String value;
                        public String name;
                    }
                }
            }
        }
    }
}
