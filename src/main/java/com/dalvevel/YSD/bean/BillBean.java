/*
 * Models a paged bill list; each row gives an amount, the balance stored with it, a time string
 * and a name.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class BillBean {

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
             * Amounts are doubles, so sums over many rows carry binary rounding: 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            public double money;
            public String time;
            public double balance;
            public String name;
        }
    }
}
