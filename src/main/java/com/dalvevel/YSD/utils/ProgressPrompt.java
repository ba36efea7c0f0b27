package com.dalvevel.YSD.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 一个加载框（PromptManager、BankPromptManager、OrderPromptManager 各持一个）
 */

class ProgressPrompt {

    private final String message;
    private ProgressDialog dialog;
    private Context owner;

    ProgressPrompt(String message) {
        this.message = message;
    }

    void show(Context context) {
        // A dialog needs a live activity window; other contexts show nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (dialog != null && dialog.isShowing() && owner == context) return;
        dismiss();
        owner = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
        dialog = null;
        owner = null;
    }
}
