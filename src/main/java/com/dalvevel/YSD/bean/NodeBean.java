/*
 * Wraps a single title and body text pair in the same code, url, data and message envelope as the
 * other beans.
 */
package com.dalvevel.YSD.bean;

public class NodeBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String title;
        public String body;
    }
}
