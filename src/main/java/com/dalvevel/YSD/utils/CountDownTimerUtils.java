package com.dalvevel.YSD.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private int enabledColor, disabledColor, enabledBg, disabledBg;

    /**
     * 颜色、背景均为资源 id
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval,
                               int enabledColor, int disabledColor, int enabledBg, int disabledBg) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        this.enabledBg = enabledBg;
        this.disabledBg = disabledBg;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setState(false, (millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        setState(true, "重新获取");
    }

    private void setState(boolean enabled, String text) {
        mTextView.setEnabled(enabled);
        mTextView.setClickable(enabled);
        mTextView.setText(text);
        mTextView.setTextColor(UIUtils.getColor(enabled ? enabledColor : disabledColor));
        mTextView.setBackgroundResource(enabled ? enabledBg : disabledBg);
    }
}
