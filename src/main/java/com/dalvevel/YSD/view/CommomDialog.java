package com.dalvevel.YSD.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 显示指定布局的对话框，样式由 themeResId 决定
 */

public class CommomDialog extends Dialog {

    public CommomDialog(Context context, boolean cancelable, int themeResId, int layoutResId) {
        super(context, themeResId);
        setCancelable(cancelable);
        setContentView(layoutResId);
    }
}
