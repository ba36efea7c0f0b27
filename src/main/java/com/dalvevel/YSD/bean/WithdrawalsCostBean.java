/*
 * Unlike its siblings, data here is a bare double rather than a nested object, and it reads 0.0
 * when unset.
 */
package com.dalvevel.YSD.bean;

public class WithdrawalsCostBean {

    public String code;
    public String url;
    public double data;
    public String message;
}
