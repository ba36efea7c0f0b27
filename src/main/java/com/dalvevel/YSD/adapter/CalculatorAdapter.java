/*
 * Binds calculator rows to a three-column item: the day, the rounded total amount and the rounded
 * income, all drawn in _333333.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.CalculationRateListBean;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

public class CalculatorAdapter extends BaseQuickAdapter<CalculationRateListBean.DataBean.RowsBean,BaseViewHolder> {
    public CalculatorAdapter(@LayoutRes int layoutResId, @Nullable List<CalculationRateListBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalculationRateListBean.DataBean.RowsBean item) {
        // Joining each value to "" makes it a String, so the CharSequence form of setText is used
        // rather than an overload that takes a number. Colours are set on every bind so that
        // reused views always end up in _333333.
        helper.setText(R.id.tv_left,""+item.day)
                .setText(R.id.tv_center,""+ NumberUtils.round(item.sumMoney))
                .setText(R.id.tv_right,""+ NumberUtils.round(item.income))
                .setTextColor(R.id.tv_left, UIUtils.getColor(R.color._333333))
                .setTextColor(R.id.tv_center , UIUtils.getColor(R.color._333333))
                .setTextColor(R.id.tv_right , UIUtils.getColor(R.color._333333));
    }
}
