/*
 * Same paged shape and row fields as BonusBean, money, balance, id, typeInfo and time, declared in
 * a different order.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class HomeBonusBean {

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

            public double money;
            public double balance;
            public String id;
            public TypeInfoBean typeInfo;
            public String time;

            /**
             * A separate class from BonusBean's TypeInfoBean, though both hold one value string,
             * so rows of the two beans cannot share one list type.
             */
            public static class TypeInfoBean {

                public String value;
            }
        }
    }
}
