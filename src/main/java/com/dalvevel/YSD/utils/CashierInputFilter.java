package com.dalvevel.YSD.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字、一个小数点、最多两位小数，且不以小数点开头，
 * 所以输入框里的文字为空或能被 Double.valueOf 解析
 */

public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^(\\d+(\\.\\d{0,2})?)?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // null accepts the edit; returning the replaced text keeps dest unchanged.
        return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
    }
}
