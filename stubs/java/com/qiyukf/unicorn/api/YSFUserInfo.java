package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK's user info: the user's id and a JSON array of key/value rows. */
public class YSFUserInfo {
    public String userId;
    public String data;
}
