package com.dalvevel.YSD.utils;

import android.content.Context;

/**
 * 提交出借订单时的加载框
 */

public class OrderPromptManager {

    private static final ProgressPrompt PROMPT = new ProgressPrompt("正在提交订单...");

    public static void showProgreeDialog(Context context) {
        PROMPT.show(context);
    }

    public static void dismissDialog() {
        PROMPT.dismiss();
    }
}
