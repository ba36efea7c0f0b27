/*
 * Generic reply envelope whose data is a plain String, not a nested object.
 */
package com.dalvevel.YSD.bean;

public class BaseBean {

    public String code;
    public String data;
    public String message;
    public String url;
}
