/*
 * Models a paged coupon list; each row nests the coupon with its value and three day counts, plus
 * an end date string, a use-state name and a source value.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class CurrentCouponBean {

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

            public CouponBean coupon;
            public String endDate;
            public IsUseBean isUse;
            public String generateTime;
            public String id;
            public SourceBean source;

            /**
             * The three day counts are independent ints; no ordering between leastDays and
             * mostDays is kept here.
             */
            public static class CouponBean {

                public String id;
                public double value;
                public int leastDays;
                public int mostDays;
                public int rateDays;
            }

            /**
             * IsUseBean carries only a name string, no value.
             */
            public static class IsUseBean {

                public String name;
            }

            public static class SourceBean {

                public String value;
            }
        }
    }
}
