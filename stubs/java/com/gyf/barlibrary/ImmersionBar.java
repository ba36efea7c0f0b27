package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the immersion status bar library: lays the page out under a transparent status
 * bar, with dark status bar icons when asked, and sizes the pages' status bar placeholder views.
 */
public class ImmersionBar {
    private final Window window;
    private boolean keyboardEnable, darkFont;
    private float darkAlpha;
    private int savedSoftInputMode = -1;

    private ImmersionBar(Activity activity) {
        window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Resizes the window for the soft keyboard so inputs stay above it. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * Dark icons on the status bar; where the system has no light status bar flag, the bar is
     * darkened by alpha instead so white icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkAlpha = alpha;
        return this;
    }

    public void init() {
        if (keyboardEnable && savedSoftInputMode < 0) {
            savedSoftInputMode = window.getAttributes().softInputMode;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = Color.TRANSPARENT;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else color = Color.argb((int) (darkAlpha * 255), 0, 0, 0);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Gives back the soft input mode that keyboardEnable replaced. */
    public void destroy() {
        if (savedSoftInputMode >= 0) window.setSoftInputMode(savedSoftInputMode);
        savedSoftInputMode = -1;
    }

    /** Sets the view's height to the status bar's, so it fills the space the bar covers. */
    public static void setStatusBarView(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
