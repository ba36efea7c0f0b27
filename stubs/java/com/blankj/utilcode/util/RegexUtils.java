package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/** Stand-in for the utilcode library's RegexUtils: Chinese mainland mobile numbers. */
public final class RegexUtils {
    private RegexUtils() {
    }

    /** 1 followed by ten digits. */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches("^[1]\\d{10}$", input);
    }

    /** Eleven digits starting with a carrier prefix 13x to 19x. */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && Pattern.matches("^1[3-9]\\d{9}$", input);
    }
}
