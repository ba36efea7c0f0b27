package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.DirectInvestMainFragmentAdapter;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.DirectInvestBean;

import org.xutils.view.annotation.ViewInject;

/**
 * 直投项目详情：标题为项目名，两页"项目详情"、"出借记录"。
 */
public class DirectInvestMainFragment extends BaseBackFragment implements View.OnClickListener {

    @ViewInject(R.id.statusBar)
    private View statusBar;

    @ViewInject(R.id.back)
    private ImageView back;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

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
    protected View setStatusBarView() {
        return statusBar;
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
    protected void initData() {
        super.initData();
        rowsBean = getArguments().getParcelable("data");
    }

    @Override
    protected void initView() {
        super.initView();
        if (rowsBean.loan != null)
            title.setText(rowsBean.loan.name);
        viewPager.setAdapter(new DirectInvestMainFragmentAdapter(getChildFragmentManager(), rowsBean, "项目详情", "出借记录"));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back)
            pop();
    }
}
