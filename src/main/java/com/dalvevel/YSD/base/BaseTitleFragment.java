/*
 * Supplies the title bar for pages above the tabs: the layout's statusBar view is the status bar
 * area, and initView fills the title from setTitle and wires the back view.
 */
package com.dalvevel.YSD.base;

import android.view.View;
import android.widget.TextView;

import com.dalvevel.YSD.R;

/**
 * @Description: BaseTitleFragment 带 include_title_bar 标题栏的页面：标题、返回键、状态栏
 */

public abstract class BaseTitleFragment extends BaseBackFragment {

    //标题栏文字
    protected abstract String setTitle();

    @Override
    protected View setStatusBarView() {
        return mRootView.findViewById(R.id.statusBar);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Pages without the title bar (ViewPager pages) have no back view.
        View back = mRootView.findViewById(R.id.back);
        if (back != null) {
            ((TextView) mRootView.findViewById(R.id.title)).setText(setTitle());
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through onBackPressedSupport lets subclass overrides, such as
                    // WebViewFragment's history step, also apply to the back view.
                    onBackPressedSupport();
                }
            });
        }
    }
}
