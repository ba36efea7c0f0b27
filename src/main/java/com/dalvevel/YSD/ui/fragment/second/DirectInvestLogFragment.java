/*
 * Shows one project's lending records as a paged list. The loan id given to newInstance is kept in
 * the arguments and added to the log URL for every page request. Each reply is then reduced to its
 * rows for LogAdapter to draw.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.LogAdapter;
import com.dalvevel.YSD.base.BaseListPageFragment;
import com.dalvevel.YSD.bean.InvestmentLogBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

/**
 * 项目详情的"出借记录"页：该项目的出借记录，按时间倒序分页。
 */
public class DirectInvestLogFragment extends BaseListPageFragment<InvestmentLogBean.DataBean.RowsBean> {

    /**
     * setUrl reads the id back under the same "id" key, so the key used here and the one read
     * there must stay equal.
     */
    public static DirectInvestLogFragment newInstance(String loanId) {
        Bundle args = new Bundle();
        args.putString("id", loanId);
        DirectInvestLogFragment fragment = new DirectInvestLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<InvestmentLogBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        return new LogAdapter(R.layout.item_log_layout, null);
    }

    @Override
    protected String setUrl(int pageNum) {
        // loanId is added before page() appends the page number, so every page of the list filters
        // on the same project.
        return page(Constant.DIRECT_INVESTMENT_LOG_URL + "&loanId=" + getArguments().getString("id"), pageNum);
    }

    @Override
    protected List<InvestmentLogBean.DataBean.RowsBean> parse(String json) {
        return GsonUtils.json2Bean(json, InvestmentLogBean.class).data.rows;
    }
}
