/*
 * Holds a list of question entries, each with a title, subtitle, body and two timestamps. Unlike
 * most sibling beans, it has no url field and no paging counters.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class QuestionBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public List<RowsBean> rows;

        public static class RowsBean {
            public String id;
            public String title;
            public String subtitle;
            public String body;
            public String updateTime;
            public String createTime;
        }
    }
}
