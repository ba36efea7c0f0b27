package com.dalvevel.YSD.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具
 */

public class DateUtils {

    /**
     * 按 fromPattern 解析、按 toPattern 输出，如 "2019-01-02 10:00:00" -> "2019-01-02"；
     * 为空返回 ""，解析不了原样返回
     */
    public static String StringToDate(String text, String fromPattern, String toPattern) {
        if (text == null || text.length() == 0) return "";
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * 倒计时文字，如 "1天02时03分04秒"
     */
    public static String getTimer(long millis) {
        long second = millis / 1000;
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒",
                second / 86400, second % 86400 / 3600, second % 3600 / 60, second % 60);
    }
}
