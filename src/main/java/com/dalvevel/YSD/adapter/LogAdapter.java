/*
 * Binds each investment-log row into three columns: the left gets the user id, the centre the
 * time, and the right the amount passed through NumberUtils.round with a 元 suffix. The base
 * adapter calls convert once per row it shows, passing the holder to fill and that row's bean.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.InvestmentLogBean;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

/**
 * 投资记录列表适配器.
 */
public class LogAdapter extends BaseQuickAdapter<InvestmentLogBean.DataBean.RowsBean, BaseViewHolder> {

    /**
     * layoutResId must be an item layout that holds tv_left, tv_center and tv_right, because
     * convert writes to all three ids.
     */
    public LogAdapter(@LayoutRes int layoutResId, @Nullable List<InvestmentLogBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestmentLogBean.DataBean.RowsBean item) {

        helper.setTextColor(R.id.tv_center, UIUtils.getColor(R.color._666666))
                .setTextColor(R.id.tv_right, UIUtils.getColor(R.color._666666))
                .setText(R.id.tv_center, item.time)
                .setText(R.id.tv_right, NumberUtils.round(item.money) + "元");
        // When user is null, the left column is not written at all: neither its colour nor its
        // text is set for this row.
        if (item.user != null) {
            helper.setTextColor(R.id.tv_left, UIUtils.getColor(R.color._666666))
                    .setText(R.id.tv_left, item.user.id);
        }
    }
}
