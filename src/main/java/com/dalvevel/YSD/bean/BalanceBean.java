/*
 * Models a paged list of balance records: DataBean carries paging counters and a rows list, and
 * each row pairs an amount and a time string with two name/value objects.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class BalanceBean {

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

            public String id;
            public double money;
            public String time;
            public TypeBean type;
            public TypeInfoBean typeInfo;

            /**
             * TypeBean and TypeInfoBean have the same two fields but are separate types, so code
             * that reads row.type cannot be handed a TypeInfoBean.
             */
            public static class TypeBean {

                public String name;
                public String value;
            }

            public static class TypeInfoBean {

                public String name;
                public String value;
            }
        }
    }
}
