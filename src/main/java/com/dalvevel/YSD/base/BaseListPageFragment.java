/*
 * Adapts the list base to a page inside a ViewPager: no title bar, no immersion status bar and no
 * title.
 */
package com.dalvevel.YSD.base;

import com.dalvevel.YSD.R;

/**
 * @Description: BaseListPageFragment ViewPager 里的列表页：没有标题栏，返回键交给所在的页面
 */

public abstract class BaseListPageFragment<T> extends BaseListFragment<T> {

    @Override
    protected int setLayoutId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back key to the containing page instead of popping this one.
        return false;
    }
}
