/*
 * Describes an app release through title, description, versionName, versionCode, apkUrl and
 * isUpdate. All of them are strings, so versionCode and isUpdate must be parsed before any numeric
 * or boolean check.
 */
package com.dalvevel.YSD.bean;

public class VersionBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String title;
        public String description;
        public String versionName;
        public String versionCode;
        public String apkUrl;
        public String isUpdate;
    }
}
