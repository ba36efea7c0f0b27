/*
 * Models a paged table of rows, each pairing a sumMoney and an income, both doubles, with a
 * whole-number day count.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class CalculationRateListBean {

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

            public double sumMoney;
            public int day;
            public double income;
        }
    }
}
