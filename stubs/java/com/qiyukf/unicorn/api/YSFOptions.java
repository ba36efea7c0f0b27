package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK's options. */
public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
