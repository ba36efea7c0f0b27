/*
 * Renders a direct-investment project list that mixes two item layouts. The constructor registers
 * one layout for the FIRST type and one for SECOND, and each row is drawn with the layout matching
 * its item type. convert switches on the holder's view type and fills the matching views from
 * item.bean. FIRST rows show the full set of money, date and income fields and have two clickable
 * areas. SECOND rows show a reduced set and have one. Taps on views passed to addOnClickListener
 * reach the adapter's item-child click listener, so the hosting screen tells rl_profit and tv_debt
 * apart by view id.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.MkDirectMultipleItem;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

/**
 * 直投项目列表适配器.
 */
public class MkDirectAdapter extends BaseMultiItemQuickAdapter<MkDirectMultipleItem, BaseViewHolder> {

    /**
     * Every item in data should report FIRST or SECOND as its type. Each registered layout must
     * contain the view ids that the matching convert branch writes to.
     */
    public MkDirectAdapter(@LayoutRes int layoutResIdFirst, @LayoutRes int layoutResIdSecond, List data) {
        super(data);
        addItemType(MkDirectMultipleItem.FIRST, layoutResIdFirst);
        addItemType(MkDirectMultipleItem.SECOND, layoutResIdSecond);
    }

    @Override
    protected void convert(BaseViewHolder helper, MkDirectMultipleItem item) {
        // A view type other than FIRST or SECOND matches no case, so the row is left unbound.
        switch (helper.getItemViewType()) {
            case MkDirectMultipleItem.FIRST:
                // The view is fetched before the chained binding so its visibility can be set
                // after the text.
                TextView tv_add_ratio = helper.getView(R.id.tv_add_ratio);
                // Both dates go through DateUtils.StringToDate with the full "yyyy-MM-dd HH:mm:ss"
                // pattern and the date-only pattern. Rates arrive as fractions and are multiplied
                // by 100 before rounding: rate 0.12 shows round(12.0) followed by "%". The extra
                // rate also gets a leading "+".
                helper.addOnClickListener(R.id.rl_profit)
                        .addOnClickListener(R.id.tv_debt)
                        .setText(R.id.tv_date,
                                "计划回款日期：" + DateUtils.StringToDate(item.bean.repayDay, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                        .setText(R.id.tv_duration, item.bean.deadline+"")
                        .setText(R.id.tv_unit, "出借期限("+item.bean.unit+")")
                        .setText(R.id.tv_investMoney, NumberUtils.round(item.bean.investMoney) + "")
                        .setText(R.id.tv_yesterdayMoney, NumberUtils.round(item.bean.yesterdayIncome) + "")
                        .setText(R.id.tv_allMoney, NumberUtils.round(item.bean.income) + "")
                        .setText(R.id.tv_unPaidIncome, NumberUtils.round(item.bean.unPaidIncome) + "")
                        .setText(R.id.tv_rate, NumberUtils.round(item.bean.rate * 100) + "%")
                        .setText(R.id.tv_add_ratio,
                                "+" + NumberUtils.round(item.bean.addRate * 100) + "%")
                        .setText(R.id.tv_time,
                                DateUtils.StringToDate(item.bean.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                // When status is null, tv_status is not written for this row.
                if (item.bean.status != null) {
                    helper.setText(R.id.tv_status, item.bean.status.value);
                }
                helper.setText(R.id.tv_name, item.bean.loanName);
                // With no extra rate the bonus label is hidden, so "+0%" is never shown. Any
                // non-zero addRate, negative values included, keeps it visible.
                if (item.bean.addRate == 0) {
                    tv_add_ratio.setVisibility(View.GONE);
                } else {
                    tv_add_ratio.setVisibility(View.VISIBLE);
                }
                break;
            case MkDirectMultipleItem.SECOND:
                // This uses the same view id as the FIRST branch, but the view is taken from this
                // row's SECOND layout.
                TextView tv_add_ratio2 = helper.getView(R.id.tv_add_ratio);
                helper.addOnClickListener(R.id.rl_profit)
                        .setText(R.id.tv_investMoney, NumberUtils.round(item.bean.investMoney) + "")
                        .setText(R.id.tv_allMoney, NumberUtils.round(item.bean.income) + "")
                        .setText(R.id.tv_rate, NumberUtils.round(item.bean.rate * 100) + "%")
                        .setText(R.id.tv_add_ratio,
                                "+" + NumberUtils.round(item.bean.addRate * 100) + "%")
                        .setText(R.id.tv_time,
                                DateUtils.StringToDate(item.bean.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                if (item.bean.status != null) {
                    helper.setText(R.id.tv_status, item.bean.status.value);
                }

                if (item.bean.addRate == 0) {
                    tv_add_ratio2.setVisibility(View.GONE);
                } else {
                    tv_add_ratio2.setVisibility(View.VISIBLE);
                }
                // In this layout tv_duration carries the loan name rather than the deadline.
                helper.setText(R.id.tv_duration, item.bean.loanName);
                break;
        }
    }
}
