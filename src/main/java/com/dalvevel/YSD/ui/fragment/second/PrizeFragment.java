/*
 * Lets the user pick a reward for an investment. The newInstance arguments are forwarded to a
 * two-page pager adapter, and the pages report a choice over EventBus rather than by return value.
 * Both subscribers lead into back, which stores the chosen Parcelable under "data" and sets it as
 * this fragment's result with the event's code, then pops. Events are received only between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.PrizePagerFragmentAdapter;
import com.dalvevel.YSD.base.BaseTitleFragment;
import com.dalvevel.YSD.event.CouponEvent;
import com.dalvevel.YSD.event.PackageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择奖励：两页"红包"、"加息券"。选中的红包(80)或加息券(100)放在"data"里返回给打开它的页面。
 */
public class PrizeFragment extends BaseTitleFragment {

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * The loan type goes under "data" and the term under "id", the same keys PrizesCouponFragment
     * reads; investMoney is only handed on to the pager adapter.
     */
    public static PrizeFragment newInstance(String url, String type, int term, String investMoney) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("data", type);
        args.putInt("id", term);
        args.putString("investMoney", investMoney);
        PrizeFragment fragment = new PrizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setLayoutId() {
        // Reuses the tab-and-pager layout of the project detail page, which supplies the tabLayout
        // and viewPager ids injected above.
        return R.layout.fragment_direct_invest_main;
    }

    @Override
    protected String setTitle() {
        return "选择奖励";
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle args = getArguments();
        viewPager.setAdapter(new PrizePagerFragmentAdapter(getChildFragmentManager(), args.getString("url"),
                args.getString("data"), args.getInt("id"), args.getString("investMoney"), "红包", "加息券"));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * MAIN thread mode is needed because back changes the fragment stack, which must happen on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackage(PackageEvent event) {
        back(event.resultCode, event.bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoupon(CouponEvent event) {
        back(event.resultCode, event.bean);
    }

    //把选中的奖励返回给上一页并关闭
    private void back(int resultCode, Parcelable bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        // The result code comes from the event, so the caller tells a rate coupon (100,
        // PrizesCouponFragment.RESULT_CODE) apart from the other reward kind.
        setFragmentResult(resultCode, bundle);
        // The result is set before pop so it reaches the fragment that started this one for a
        // result.
        pop();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
