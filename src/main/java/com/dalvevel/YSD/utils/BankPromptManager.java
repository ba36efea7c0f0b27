package com.dalvevel.YSD.utils;

import android.content.Context;

/**
 * 银行页面跳转时的加载框
 */

public class BankPromptManager {

    private static final ProgressPrompt PROMPT = new ProgressPrompt("正在跳转银行页面...");

    public static void showProgreeDialog(Context context) {
        PROMPT.show(context);
    }

    public static void dismissDialog() {
        PROMPT.dismiss();
    }
}
