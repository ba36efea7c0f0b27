/*
 * Lists the repayment plan under a header that counts pending repayments. createAdapter inflates
 * the header and keeps its count view in tv_count. parse updates that count from each reply's
 * totalRecords before returning the rows.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.PlanAdapter;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.PlanBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

//回款计划；PlanAdapter 的位置0是头部
public class PlanFragment extends BaseListFragment<PlanBean.DataBean.RowsBean> {

    /**
     * Assigned in createAdapter and written by parse, so the adapter must exist before any reply
     * is parsed.
     */
    private TextView tv_count;

    public static PlanFragment newInstance() {
        return new PlanFragment();
    }

    @Override
    protected String setTitle() {
        return "回款计划";
    }

    @Override
    protected BaseQuickAdapter<PlanBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        PlanAdapter adapter = new PlanAdapter(R.layout.item_plan_layout, null);
        View headView = View.inflate(_mActivity, R.layout.header_plan_layout, null);
        tv_count = headView.findViewById(R.id.tv_count);
        adapter.addHeaderView(headView);
        return adapter;
    }

    @Override
    protected String setUrl(int pageNum) {
        return page(Constant.INVESTREPAYS_LISTLOGGEDINVESTREPAY, pageNum);
    }

    @Override
    protected List<PlanBean.DataBean.RowsBean> parse(String json) {
        PlanBean bean = GsonUtils.json2Bean(json, PlanBean.class);
        // totalRecords is the server's total, not this page's size: 25 records shown 10 per page
        // still reads 待回款 25 笔.
        tv_count.setText("待回款 " + bean.data.totalRecords + " 笔");
        return bean.data.rows;
    }
}
