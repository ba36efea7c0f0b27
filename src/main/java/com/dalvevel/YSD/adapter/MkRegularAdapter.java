/*
 * Renders the fixed-term (定存) project list with two item layouts, FIRST and SECOND. Both are
 * registered in the constructor, and convert picks between them per row by view type. Both
 * branches read item.rowsBean. FIRST rows show the payback date, yesterday's income and unpaid
 * income, and have two clickable areas. SECOND rows show a shorter summary with one clickable
 * area. Date strings are shown exactly as received, with no reformatting.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.MkRegularMultipleItem;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

/**
 * 定存项目列表适配器.
 */
public class MkRegularAdapter extends BaseMultiItemQuickAdapter<MkRegularMultipleItem, BaseViewHolder> {

    /**
     * Items in data should report FIRST or SECOND as their type. Each layout must carry the ids
     * that its matching branch writes to.
     */
    public MkRegularAdapter(@LayoutRes int layoutResIdFirst, @LayoutRes int layoutResIdSecond, List data) {
        super(data);
        addItemType(MkRegularMultipleItem.FIRST, layoutResIdFirst);
        addItemType(MkRegularMultipleItem.SECOND, layoutResIdSecond);
    }

    @Override
    protected void convert(BaseViewHolder helper, MkRegularMultipleItem item) {
        // Any other view type matches no case and the row stays unbound.
        switch (helper.getItemViewType()) {
            case MkRegularMultipleItem.FIRST:
                // The duration text joins the deadline and its unit after "定存卡": deadline 6 with
                // unit "月" gives "定存卡6月". The rate is a fraction, scaled by 100 before rounding.
                helper.addOnClickListener(R.id.rl_profit)
                        .addOnClickListener(R.id.tv_debt)
                        .setText(R.id.tv_date,
                                "计划回款日期：" + item.rowsBean.repayDay)
                        .setText(R.id.tv_duration,
                                "定存卡" + item.rowsBean.deadline + item.rowsBean.unit)
                        .setText(R.id.tv_investMoney, NumberUtils.round(item.rowsBean.investMoney) + "")
                        .setText(R.id.tv_yesterdayMoney, NumberUtils.round(item.rowsBean.yesterdayIncome) + "")
                        .setText(R.id.tv_allMoney, NumberUtils.round(item.rowsBean.income) + "")
                        .setText(R.id.tv_unPaidIncome, NumberUtils.round(item.rowsBean.unPaidIncome) + "")
                        .setText(R.id.tv_rate, NumberUtils.round(item.rowsBean.rate * 100) + "%")
                        .setText(R.id.tv_time, item.rowsBean.createTime);
                // A null status skips the status text.
                if (item.rowsBean.status != null) {
                    helper.setText(R.id.tv_status, item.rowsBean.status.value);
                }
                break;
            case MkRegularMultipleItem.SECOND:
                // rl_profit is the only view in this layout given a click listener; tv_debt gets
                // none here.
                helper.addOnClickListener(R.id.rl_profit)
                        .setText(R.id.tv_duration,
                                "定存卡" + item.rowsBean.deadline + item.rowsBean.unit)
                        .setText(R.id.tv_investMoney,
                                NumberUtils.round(item.rowsBean.investMoney) + "")
                        .setText(R.id.tv_allMoney,
                                NumberUtils.round(item.rowsBean.income) + "")
                        .setText(R.id.tv_rate, NumberUtils.round(item.rowsBean.rate * 100) + "%")
                        .setText(R.id.tv_time, item.rowsBean.createTime);
                if (item.rowsBean.status != null) {
                    helper.setText(R.id.tv_status, item.rowsBean.status.value);
                }

                break;
        }
    }
}
