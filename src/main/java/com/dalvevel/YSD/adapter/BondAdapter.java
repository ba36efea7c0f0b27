/*
 * Binds bond rows to list items, showing time, amount and the loan name, with no divider after the
 * final row.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.BondBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class BondAdapter extends BaseQuickAdapter<BondBean.DataBean.RowsBean,BaseViewHolder> {

    public BondAdapter(@LayoutRes int layoutResId, @Nullable List<BondBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BondBean.DataBean.RowsBean item) {
        int position = helper.getLayoutPosition();
        // Only the row at position size-1 hides its divider.
        if (position == mData.size() - 1){
            helper.getView(R.id.line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_time,item.time)
                .setText(R.id.tv_money,NumberUtils.round(item.money)+"元");
        // Both levels are checked before reading the name; if either is missing, tv_title keeps
        // its earlier text.
        if (item.loanInfo!=null&&item.loanInfo.loan!=null){
            helper.setText(R.id.tv_title,item.loanInfo.loan.name);
        }
    }
}
