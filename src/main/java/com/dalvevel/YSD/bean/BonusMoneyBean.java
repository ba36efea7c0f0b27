/*
 * Reply whose data is a bare double, with no nested object and no url field.
 */
package com.dalvevel.YSD.bean;

/**
 *
 * 奖励账户金额
 *
 */
public class BonusMoneyBean {

    public String code;
    public double data;
    public String message;
}
