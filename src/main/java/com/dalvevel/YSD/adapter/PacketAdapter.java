/*
 * Binds red-packet rows: the coupon's amount, minimum investment and allowed term, the source, the
 * validity window, and a status icon chosen by type. The constructor takes only a layout, so rows
 * arrive later through the base adapter's data methods.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.WalletListBean;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

/**
 * 红包列表适配器.
 */
public class PacketAdapter extends BaseQuickAdapter<WalletListBean.DataBean.RowsBean, BaseViewHolder> {

    /**
     * No initial list is passed; the adapter starts out empty.
     */
    public PacketAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletListBean.DataBean.RowsBean bean) {

        // Without a coupon, the money, minimum and term fields are not written for this row.
        if (bean.coupon != null) {
            // The term text reads, for example, leastDays 30 and mostDays 90 as "出借期限30天至90天可用".
            helper.setText(R.id.tv_money, NumberUtils.round(bean.coupon.value) + "元")
                    .setText(R.id.tv_invest, "起投金额：" + NumberUtils.round(bean.coupon.lowerLimitMoney) + "元")
                    .setText(R.id.tv_term, "适用范围：出借期限" + bean.coupon.leastDays + "天至" + bean.coupon.mostDays + "天可用");
        }

        // A null source leaves tv_source untouched.
        if (bean.source != null) {
            helper.setText(R.id.tv_source, "获得来源：" + bean.source.value);
        }

        // Both timestamps are reduced to the date-only pattern through DateUtils.StringToDate and
        // joined with "至".
        helper.setText(R.id.tv_date, "有效时间："
                + DateUtils.StringToDate(bean.generateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + "至"
                + DateUtils.StringToDate(bean.endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

        // type 0, 1 and 2 pick the not-used, used and expired icons. Any other value leaves the
        // icon as it was.
        if (bean.type == 0) {
            helper.setImageResource(R.id.icon, R.mipmap.not_used);
        } else if (bean.type == 1) {
            helper.setImageResource(R.id.icon, R.mipmap.used);
        } else if (bean.type == 2) {
            helper.setImageResource(R.id.icon, R.mipmap.overdue);
        }
    }
}
