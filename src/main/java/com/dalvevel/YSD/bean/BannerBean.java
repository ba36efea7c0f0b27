/*
 * Models the banner reply: DataBean wraps a rows list, and each row has an id, a picture URL
 * string and a second URL string.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

/**
 * banner图
 */
public class BannerBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public List<RowsBean> rows;

        public static class RowsBean {

            public String id;
            public String pictureUrl;
            public String url;
        }
    }
}
