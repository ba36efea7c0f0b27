/*
 * Declares an empty type with no fields or methods.
 */
package com.dalvevel.YSD.bean;

public class BankCardBean {
}
