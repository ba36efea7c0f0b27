/*
 * Binds invited-user rows to list items, showing the row id in the phone field, the registration
 * time, and yes/no flags for investing and repaying.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.InviteLogBean;

import java.util.List;

public class InviteLogAdapter extends BaseQuickAdapter<InviteLogBean.DataBean.RowsBean,BaseViewHolder> {

    public InviteLogAdapter(@LayoutRes int layoutResId, @Nullable List<InviteLogBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteLogBean.DataBean.RowsBean item) {
        // tv_phone is filled from item.id.
        helper.setText(R.id.tv_phone,item.id)
                .setText(R.id.tv_date,item.registerTime);
        // Only a count above zero shows "是"; zero or a negative count shows "否".
        if (item.investCount>0){
            helper.setText(R.id.tv_invite1,"是");
        }else {
            helper.setText(R.id.tv_invite1,"否");
        }
        // Same rule for the repaying count: above zero shows "是", otherwise "否".
        if (item.repayingCount>0){
            helper.setText(R.id.tv_invite2,"是");
        }else {
            helper.setText(R.id.tv_invite2,"否");
        }
    }
}
