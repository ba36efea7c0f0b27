/*
 * Binds bonus rows to list items, showing the rounded amount in 元, the time, and the source label
 * when the row carries type information.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.BonusBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class BonusAdapter extends BaseQuickAdapter<BonusBean.DataBean.RowsBean,BaseViewHolder> {

    public BonusAdapter(@LayoutRes int layoutResId, @Nullable List<BonusBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BonusBean.DataBean.RowsBean item) {
        helper.setText(R.id.tv_money,NumberUtils.round(item.money)+"元")
                .setText(R.id.tv_date,item.time);
        // Guards against a null typeInfo; in that case the source text is left as it was.
        if (item.typeInfo!=null) {
            helper.setText(R.id.tv_source, item.typeInfo.value);
        }
    }
}
