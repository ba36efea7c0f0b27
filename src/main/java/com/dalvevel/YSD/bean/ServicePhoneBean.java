/*
 * Wraps one value string in an envelope that, unlike most of its siblings, has no url field.
 */
package com.dalvevel.YSD.bean;

public class ServicePhoneBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String value;
    }
}
