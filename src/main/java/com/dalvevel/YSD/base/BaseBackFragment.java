package com.dalvevel.YSD.base;

/**
 * @Description: BaseBackFragment 用于Tab页之上的页面，返回键关闭当前页面
 */

public abstract class BaseBackFragment extends BaseMainFragment {

    @Override
    public boolean onBackPressedSupport() {
        // Pages above the tabs close on back; the double press to exit is only for the tab pages.
        pop();
        return true;
    }
}
