package com.dalvevel.YSD.utils;

/**
 * 推送消息用到的字符串判断
 */

public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
