/*
 * Hosts one project's detail screen. The project row arrives as a Parcelable and is read back in
 * initData. Its loan name becomes the title, and the same row goes to the pager adapter that
 * builds both tab pages. The TabLayout then takes its tabs from that ViewPager.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.DirectInvestMainFragmentAdapter;
import com.dalvevel.YSD.base.BaseTitleFragment;
import com.dalvevel.YSD.bean.DirectInvestBean;

import org.xutils.view.annotation.ViewInject;

/**
 * 直投项目详情：标题为项目名，两页"项目详情"、"出借记录"。
 */
public class DirectInvestMainFragment extends BaseTitleFragment {

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Set from the "data" argument in initData; setTitle and initView both dereference it, so both
     * depend on initData having run first.
     */
    private DirectInvestBean.DataBean.RowsBean rowsBean;

    public static DirectInvestMainFragment newInstance(DirectInvestBean.DataBean.RowsBean rowsBean) {
        Bundle args = new Bundle();
        args.putParcelable("data", rowsBean);
        DirectInvestMainFragment fragment = new DirectInvestMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_direct_invest_main;
    }

    @Override
    protected String setTitle() {
        // A row without a loan yields a null title instead of reading name from a null loan.
        return rowsBean.loan == null ? null : rowsBean.loan.name;
    }

    @Override
    protected void initData() {
        super.initData();
        rowsBean = getArguments().getParcelable("data");
    }

    @Override
    protected void initView() {
        super.initView();
        // The child fragment manager is used because the tab pages live inside this fragment
        // rather than in the activity.
        viewPager.setAdapter(new DirectInvestMainFragmentAdapter(getChildFragmentManager(), rowsBean, "项目详情", "出借记录"));
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
