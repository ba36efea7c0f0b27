/*
 * Carries a page of pictures in the shared envelope. DataBean adds paging counters around a rows
 * list, and each row pairs an id and title with a pictureUrl string.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class PictureBean {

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
            public String title;
            public String pictureUrl;
        }
    }
}
