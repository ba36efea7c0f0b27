package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Stands in for tkrefreshlayout's TwinklingRefreshLayout: a layout around its content. A downward
 * drag while the target view is at its top pulls the header down; on release the header stays
 * and the listener's onRefresh runs until finishRefreshing hides it. Load-more and overscroll
 * bounce are not done (the app turns both off).
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private View mHeader, mTarget;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore, mEnableOverScroll, mFloatRefresh;
    private float mHeaderHeight = 80, mMaxHeadHeight = 120; // dp
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling, mRefreshing;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mTarget == null && getChildCount() > 0) mTarget = getChildAt(0);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setHeaderView(View header) {
        if (mHeader != null) removeView(mHeader);
        mHeader = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    /** The view whose scroll position decides whether a drag pulls the header. */
    public void setTargetView(View target) {
        mTarget = target;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    /** true: the header floats over the content; false: the content moves down with it. */
    public void setFloatRefresh(boolean floatRefresh) {
        mFloatRefresh = floatRefresh;
    }

    public void setHeaderHeight(float dp) {
        mHeaderHeight = dp;
    }

    public void setMaxHeadHeight(float dp) {
        mMaxHeadHeight = dp;
    }

    public void startRefresh() {
        mRefreshing = true;
        showHeader(dp(mHeaderHeight));
        if (mListener != null) mListener.onRefresh(this);
    }

    public void finishRefreshing() {
        mRefreshing = false;
        showHeader(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** @return true while a pull of the header is under way */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mPulling && dy > mTouchSlop && !mRefreshing
                        && (mTarget == null || !mTarget.canScrollVertically(-1)))
                    mPulling = true;
                if (mPulling) showHeader((int) Math.min(Math.max(dy, 0), dp(mMaxHeadHeight)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                    else showHeader(0);
                }
                break;
        }
        return mPulling;
    }

    private void showHeader(int height) {
        if (mHeader == null) setHeaderView(new ProgressLayout(getContext()));
        mHeader.getLayoutParams().height = height;
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
        mHeader.requestLayout();
        if (!mFloatRefresh && getChildAt(0) != mHeader) getChildAt(0).setTranslationY(height);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
