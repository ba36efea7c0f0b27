package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Stands in for tkrefreshlayout's ProgressLayout: a refresh header with a spinning ProgressBar. */
public class ProgressLayout extends FrameLayout {

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a plain indeterminate spinner; unlike the library's header, it does not follow the
        // pull distance while the user drags.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
