/*
 * Hosts the three tab fragments in a child container with a bottom bar of three TextViews.
 * initView finds each tab by tag "tab0" to "tab2" in the child FragmentManager, adds any that are
 * missing, and shows only the one at current. select switches visibility in one transaction and
 * recolors the bar. Both subscriber methods are registered on the activity-scoped bus and on the
 * global EventBus in onCreate and unregistered in onDestroy, so StartBrotherEvent and
 * BottomBarEvent can arrive from either bus. StartBrotherEvent pushes a page over the tabs, and
 * BottomBarEvent switches tabs.
 */
package com.dalvevel.YSD.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.event.BottomBarEvent;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.ui.fragment.first.HomeFragment;
import com.dalvevel.YSD.ui.fragment.second.DirectInvestFragment;
import com.dalvevel.YSD.ui.fragment.third.MeFragment;
import com.dalvevel.YSD.utils.UIUtils;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页：首页 / 出借 / 我的 三个Tab页（子Fragment，选中的显示、其余隐藏）和底部栏。
 * Tab页之上的页面通过StartBrotherEvent在这里打开。
 */
public class MainFragment extends BaseMainFragment implements View.OnClickListener {

    @ViewInject(R.id.tab0)
    private TextView tab0;

    @ViewInject(R.id.tab1)
    private TextView tab1;

    @ViewInject(R.id.tab2)
    private TextView tab2;

    private TextView[] tabs;
    /**
     * Index, tag number and tab position are the same: pages[i] is tagged "tab"+i and belongs to
     * tabs[i].
     */
    private SupportFragment[] pages = new SupportFragment[3];
    /**
     * Index of the shown tab. It starts at 0 and is not saved, so a rebuilt fragment shows the
     * first tab.
     */
    private int current;

    public static MainFragment newInstance(boolean openChat) {
        Bundle args = new Bundle();
        // Stored under "data" and read only when the first tab's fragment has to be created.
        args.putBoolean("data", openChat);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusActivityScope.getDefault(_mActivity).register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected View setStatusBarView() {
        return null;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        tabs = new TextView[]{tab0, tab1, tab2};
        // 三个Tab页只添加一次（重建时沿用已有的），之后只切换显示
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = (SupportFragment) fm.findFragmentByTag("tab" + i);
            if (pages[i] == null) {
                pages[i] = i == 0 ? HomeFragment.newInstance(getArguments().getBoolean("data"))
                        : i == 1 ? DirectInvestFragment.newInstance() : MeFragment.newInstance();
                ft.add(R.id.fl_tab_container, pages[i], "tab" + i);
            }
            // Every tab is set explicitly, so restored fragments keep no stale visibility and
            // exactly one tab shows.
            if (i == current)
                ft.show(pages[i]);
            else
                ft.hide(pages[i]);
        }
        ft.commit();
        setTabColor();
    }

    @Override
    protected void setListener() {
        super.setListener();
        for (TextView tab : tabs)
            tab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tab0 or tab1 is treated as tab 2.
        select(v == tab0 ? 0 : v == tab1 ? 1 : 2);
    }

    //切换Tab；未登录时"我的"改为打开登录页
    private void select(int position) {
        // The login check comes before the same-tab check: a logged-out tap on tab 2 opens login
        // and leaves current and the colors unchanged.
        if (position == 2 && !App.getIsLogin()) {
            gotoLogin(false);
            return;
        }
        if (position == current)
            return;
        // Showing the new tab and hiding the old one in one commit applies both changes together.
        getChildFragmentManager().beginTransaction().show(pages[position]).hide(pages[current]).commit();
        current = position;
        setTabColor();
    }

    private void setTabColor() {
        for (int i = 0; i < tabs.length; i++)
            tabs[i].setTextColor(UIUtils.getColor(i == current ? R.color._5A78FF : R.color._666666));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startBrother(StartBrotherEvent event) {
        // start pushes the page on MainFragment's own stack, so it covers the tabs and bottom bar.
        start(event.targetFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(BottomBarEvent event) {
        // Tab switches requested by events go through select, so the login rule applies to them
        // too.
        select(event.position);
    }

    @Override
    public void onDestroy() {
        // Both buses are unregistered before super.onDestroy.
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
