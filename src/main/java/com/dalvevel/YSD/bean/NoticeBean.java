/*
 * Carries a page of notices. The paging counters in DataBean describe which slice of totalRecords
 * the rows list holds, and each row gives an id, creation time, title, description text and
 * thumbnail reference.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class NoticeBean {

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

            public String id;
            public String createTime;
            public String title;
            public String descp;
            public String thumb;
        }
    }
}
