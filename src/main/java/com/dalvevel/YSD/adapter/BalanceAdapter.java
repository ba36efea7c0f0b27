/*
 * Binds balance-record rows to list items, showing the date, a signed and coloured amount, and the
 * source label taken from the row's type information.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.BalanceBean;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

public class BalanceAdapter extends BaseQuickAdapter<BalanceBean.DataBean.RowsBean,BaseViewHolder> {

    public BalanceAdapter(@LayoutRes int layoutResId, @Nullable List<BalanceBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceBean.DataBean.RowsBean item) {
        int position = helper.getLayoutPosition();
        if (position == mData.size()){
            helper.getView(R.id.line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_date,item.time);
        // type is checked for null first so that type.name is never read from a null. A null type
        // and any unlisted type name both show the amount unsigned in _FFAA32. TI_BALANCE adds "+"
        // in the same colour. TO_FROZEN and TO_BALANCE add "-" in _333333. For example, a
        // TO_FROZEN row shows "-", then NumberUtils.round of the money, then "元".
        if(item.type==null){
            helper.setText(R.id.tv_money,NumberUtils.round(item.money)+"元")
                    .setTextColor(R.id.tv_money, UIUtils.getColor(R.color._FFAA32));
        }else if (item.type.name.equals("TI_BALANCE")){
            helper.setText(R.id.tv_money,"+"+NumberUtils.round(item.money)+"元")
                    .setTextColor(R.id.tv_money, UIUtils.getColor(R.color._FFAA32));
        }else if (item.type.name.equals("TO_FROZEN")||item.type.name.equals("TO_BALANCE") ) {
            helper.setText(R.id.tv_money,"-"+NumberUtils.round(item.money)+"元")
                    .setTextColor(R.id.tv_money, UIUtils.getColor(R.color._333333));
        } else {
            helper.setText(R.id.tv_money,NumberUtils.round(item.money)+"元")
                    .setTextColor(R.id.tv_money, UIUtils.getColor(R.color._FFAA32));
        }
        // When typeInfo is null, tv_source is not set, so the view keeps whatever text it had
        // before.
        if (item.typeInfo!=null){
            helper.setText(R.id.tv_source,item.typeInfo.value);
        }
    }
}
