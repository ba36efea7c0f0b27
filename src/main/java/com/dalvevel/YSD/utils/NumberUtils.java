package com.dalvevel.YSD.utils;

import java.util.Locale;

/**
 * 数字工具
 */

public class NumberUtils {

    /**
     * 保留两位小数（四舍五入），如 1.005 -> "1.01"，3 -> "3.00"
     */
    public static String round(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 字符串转 int，空或格式不对返回 0
     */
    public static int strToint(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
