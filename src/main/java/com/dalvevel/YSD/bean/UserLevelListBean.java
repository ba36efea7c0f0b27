/*
 * Here data is a list of levels. Each level has a name and an upgrade description, currentLimit
 * and rate as doubles, and an int count of freeWithdraws.
 */
package com.dalvevel.YSD.bean;

import java.util.List;

public class UserLevelListBean {

    public String code;
    public String url;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String name;
        public String upGradeDesc;
        public double currentLimit;
        public int freeWithdraws;
        public double rate;
    }
}
