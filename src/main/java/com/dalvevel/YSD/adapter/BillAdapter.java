/*
 * Binds bill rows to list items: title, time, a signed amount and a balance line that is hidden
 * when the balance is zero.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.BillBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<BillBean.DataBean.RowsBean, BaseViewHolder> {

    public BillAdapter(@LayoutRes int layoutResId, @Nullable List<BillBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean.DataBean.RowsBean item) {
        int position = helper.getLayoutPosition();
        // Hides the divider only on the final row; with three rows, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == mData.size() - 1) {
            helper.getView(R.id.line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_title, item.name)
                .setText(R.id.tv_time, item.time)
                .setText(R.id.tv_balance, "余额：" + NumberUtils.round(item.balance) + "元");
        // The emptiness check comes first so that equals is never called on a null name. Only the
        // name "赎回" gets a "-" prefix; an empty name and every other name get "+".
        if (TextUtils.isEmpty(item.name)) {
            helper.setText(R.id.tv_money, "+" + NumberUtils.round(item.money) + "元");
        } else if (item.name.equals("赎回")) {
            helper.setText(R.id.tv_money, "-" + NumberUtils.round(item.money) + "元");
        } else {
            helper.setText(R.id.tv_money, "+" + NumberUtils.round(item.money) + "元");
        }
        // Visibility is set in both branches because item views are reused, and a row hidden for a
        // zero balance must be shown again for a non-zero one.
        if (item.balance == 0) {
            helper.setVisible(R.id.tv_balance, false);
        } else {
            helper.setVisible(R.id.tv_balance, true);
        }
    }
}
