package com.dalvevel.YSD.utils;

import android.content.Context;

/**
 * 加载框
 */

public class PromptManager {

    private static final ProgressPrompt PROMPT = new ProgressPrompt("加载中...");

    public static void showProgreeDialog(Context context) {
        PROMPT.show(context);
    }

    public static void dismissDialog() {
        PROMPT.dismiss();
    }
}
