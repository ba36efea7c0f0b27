package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK's notification settings; the stand-in posts no notifications. */
public class StatusBarNotificationConfig {
}
