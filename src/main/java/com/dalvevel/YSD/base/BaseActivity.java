/*
 * A swipe-back base activity that sets the layout from setLayoutId and injects xUtils-annotated
 * views. It then runs the subclass hooks initData, initView and setListener in that order, sets up
 * an ImmersionBar with keyboard handling last, and destroys the bar in onDestroy.
 */
package com.dalvevel.YSD.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import org.xutils.x;

/**
 * @Description: BaseActivity
 */

public abstract class BaseActivity extends SwipeBackActivity {

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Injection must follow setContentView so annotated fields are found in the inflated
        // layout before any hook reads them.
        x.view().inject(this);

        // initData runs before initView, so view setup can rely on anything prepared here.
        initData();
        initView();
        setListener();
        initImmersionBar();
    }

    //设置layoutId
    protected abstract int setLayoutId();

    //初始化View
    protected void initView() {
    }

    //初始化数据
    protected void initData() {
    }

    //设置事件监听
    protected void setListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    private void initImmersionBar() {
        //在BaseActivity基类中初始化，所有子类都将继承这些相同的属性
        mImmersionBar = ImmersionBar.with(this);
        //键盘模式
        mImmersionBar.keyboardEnable(true).init();
    }
}
