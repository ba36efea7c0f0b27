/*
 * Binds rate-increase coupon rows and colours each row's tv_ok button blue or grey by whether the
 * coupon can be used now. A coupon counts as usable only if its isUse name is "N" and the current
 * time lies between generateTime and endDate, as parsed by TimeUtils. Every other case gets the
 * grey background, including missing flags or dates. Taps on tv_ok reach the adapter's item-child
 * click listener.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.RegularCouponBean;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

/**
 * 奖券列表适配器.
 */
public class PrizesCouponAdapter extends BaseQuickAdapter<RegularCouponBean.DataBean.RowsBean, BaseViewHolder> {

    public PrizesCouponAdapter(@LayoutRes int layoutResId, @Nullable List<RegularCouponBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegularCouponBean.DataBean.RowsBean item) {

        if (item.coupon != null) {
            // value is a fraction: 0.01 shows round(1.0) followed by "%".
            helper.setText(R.id.tv_rate, NumberUtils.round(item.coupon.value * 100) + "%");
            // The term line is hidden only when both limits are zero. A single zero still shows
            // it, so 0 and 30 give "0天至30天".
            if (item.coupon.leastDays == 0 && item.coupon.mostDays == 0) {
                helper.setVisible(R.id.tv_time, false);
            } else {
                helper.setVisible(R.id.tv_time, true);
                helper.setText(R.id.tv_time, "使用范围：投资期限" + item.coupon.leastDays + "天至" + item.coupon.mostDays + "天可用");
            }
        }
        helper.setText(R.id.tv_source, "获得来源：" + item.description);

        // tv_ok is registered for clicks whatever its colour; the background only marks the state
        // visually.
        helper.setText(R.id.tv_date, "有效时间："
                + DateUtils.StringToDate(item.generateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + "至"
                + DateUtils.StringToDate(item.endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                .addOnClickListener(R.id.tv_ok);

        if (item.isUse != null) {
            // Any name other than "N", including empty, greys the button before the dates are
            // looked at.
            if (TextUtils.isEmpty(item.isUse.name) || !item.isUse.name.equals("N")) {
                helper.setBackgroundRes(R.id.tv_ok, R.drawable.shape_gray_content5);
            } else if (TextUtils.isEmpty(item.generateTime) || TextUtils.isEmpty(item.endDate)) {
                helper.setBackgroundRes(R.id.tv_ok, R.drawable.shape_gray_content5);
            } else {
                long startTime = TimeUtils.string2Millis(item.generateTime);
                long endTime = TimeUtils.string2Millis(item.endDate);
                long currentTime = TimeUtils.getNowMills();

                // Both ends of the window are inclusive: a coupon whose end time equals the
                // current millisecond still shows blue.
                if (startTime <= currentTime && currentTime <= endTime) {//在有效期内
                    helper.setBackgroundRes(R.id.tv_ok, R.drawable.shape_blue_content5);
                } else {//不在有效期内
                    helper.setBackgroundRes(R.id.tv_ok, R.drawable.shape_gray_content5);
                }
            }
        } else {
            // A null isUse also gives the grey background.
            helper.setBackgroundRes(R.id.tv_ok, R.drawable.shape_gray_content5);
        }
    }
}
