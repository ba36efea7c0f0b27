/*
 * Models a paged list of invited users; each row gives an id, a referrer string, a register time
 * string and two int counts, repayingCount and investCount.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class InviteLogBean {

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

            public int repayingCount;
            public int investCount;
            public String id;
            public String referrer;
            public String registerTime;
        }
    }
}
