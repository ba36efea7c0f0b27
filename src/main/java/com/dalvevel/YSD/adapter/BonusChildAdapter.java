/*
 * Binds bonus detail rows to list items, showing time, amount, a balance line and a title from the
 * type information when it is present.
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

public class BonusChildAdapter extends BaseQuickAdapter<BonusBean.DataBean.RowsBean,BaseViewHolder> {


    public BonusChildAdapter(@LayoutRes int layoutResId, @Nullable List<BonusBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BonusBean.DataBean.RowsBean item) {
        helper.setText(R.id.tv_time,item.time)
                .setText(R.id.tv_money,NumberUtils.round(item.money)+"元")
                .setText(R.id.tv_balance,"余额："+NumberUtils.round(item.balance)+"元");
        // The title is set only when typeInfo is present; otherwise the reused view keeps its old
        // title.
        if (item.typeInfo!=null){
            helper.setText(R.id.title,item.typeInfo.value);
        }
    }
}
