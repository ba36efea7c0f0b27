/*
 * Binds home-page bonus rows to list items, showing balance, amount, time and, when present, a
 * title from the type information.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.HomeBonusBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class HomeBonusAdapter extends BaseQuickAdapter<HomeBonusBean.DataBean.RowsBean,BaseViewHolder> {

    public HomeBonusAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBonusBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBonusBean.DataBean.RowsBean item) {
        // Every amount here is prefixed with "-". The balance line gets no "元" unit, unlike the
        // amount.
        helper.setText(R.id.tv_balance,"余额："+ NumberUtils.round(item.balance))
                .setText(R.id.tv_money,"-"+NumberUtils.round(item.money)+"元")
                .setText(R.id.tv_time,item.time);
        // Skipped when typeInfo is null, leaving the reused title unchanged.
        if (item.typeInfo!=null){
            helper.setText(R.id.title,item.typeInfo.value);
        }

    }
}
