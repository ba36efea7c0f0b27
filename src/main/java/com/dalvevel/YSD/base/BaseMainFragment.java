/*
 * Base for main tab fragments. It inflates the layout from setLayoutId, injects xUtils views,
 * hands the subclass's status bar view to ImmersionBar, then runs initData, initView and
 * setListener. Each time the fragment becomes visible it re-applies the immersion bar, with dark
 * status-bar text when statusBarDarkFont returns true. Back presses are always consumed: a second
 * press within two seconds logs out and finishes the host activity, otherwise a toast asks for
 * another press.
 */
package com.dalvevel.YSD.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.ui.activity.LoginActivity;

import me.yokeyword.fragmentation.SupportFragment;

import org.xutils.x;

/**
 * @Description: BaseMainFragment
 */

public abstract class BaseMainFragment extends SupportFragment {

    protected ImmersionBar mImmersionBar;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(setLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            //xutils注解
            x.view().inject(this, view);

            //各个fragment设置状态栏背景
            View statusBarView = setStatusBarView();
            // A subclass returning null from setStatusBarView gets no status bar view adjustment.
            if (statusBarView != null)
                ImmersionBar.setStatusBarView(_mActivity, statusBarView);
        }
        initData();
        initView();
        setListener();
    }

    //设置每个Fragment对状态栏前景的处理 即isDarkFont参数
    protected abstract boolean statusBarDarkFont();

    //设置layoutId
    protected abstract int setLayoutId();

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The bar is created on the first visible call and then reused, but init runs on every
        // visibility, so this fragment's status bar settings are applied again each time it is
        // shown.
        if (isImmersionBarEnabled()) {
            if (mImmersionBar == null)
                mImmersionBar = ImmersionBar.with(this);
            if (statusBarDarkFont())
                mImmersionBar.statusBarDarkFont(true, 0.2f).init();
            else
                mImmersionBar.init();
        }
    }

    protected abstract boolean isImmersionBarEnabled();

    protected abstract View setStatusBarView();

    //初始化View
    protected void initView() {}

    //初始化数据
    protected void initData() {}

    //设置事件监听
    protected void setListener() {}

    /**
     * 2秒内连续双击返回键，退出程序
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the last back press that showed the toast; 0 means no press yet.
     */
    private long TOUCH_TIME = 0;

    //跳转登录
    protected void gotoLogin(boolean isLogout){

        // isLogout travels to LoginActivity under the "data" extra.
        Intent intent = new Intent(_mActivity, LoginActivity.class);
        intent.putExtra("data",isLogout);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressedSupport() {
        // With presses at t and t+1500 ms the app logs out and exits, while a press at t+2500 ms
        // only restarts the window; returning true blocks the default back handling either way.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            //退出登录
            App.logout();

            _mActivity.finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //必须在销毁fragment的时候调用，防止内存泄漏和一些错误上报
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
}
