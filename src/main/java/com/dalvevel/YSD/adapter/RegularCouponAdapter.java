/*
 * Fills each regular-investment coupon row with its rate, usable term range, source and validity
 * dates, and picks a status icon from the row's type. The constructor takes no list, so rows must
 * be supplied later through the base adapter.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.RegularCouponBean;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

/**
 * @Description 定期投资券 Adapter
 */

public class RegularCouponAdapter extends BaseQuickAdapter<RegularCouponBean.DataBean.RowsBean,BaseViewHolder> {

    public RegularCouponAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegularCouponBean.DataBean.RowsBean item) {

        RegularCouponBean.DataBean.RowsBean.CouponBean couponBean = item.coupon;
        if(couponBean != null){
            // The coupon value is a fraction shown as a percent: 0.015 becomes
            // NumberUtils.round(1.5) followed by "%".
            helper.setText(R.id.tv_rate, NumberUtils.round(couponBean.value*100)+"%") //利率
                    .setText(R.id.tv_time,"使用范围：出借期限"+couponBean.leastDays+"天至"+couponBean.mostDays+"天可用");   //使用时间
        }

        // source is optional. Without it, tv_source is cleared so a recycled row shows no old source.
        if(item.source != null){
            helper.setText(R.id.tv_source,"获得来源："+item.source.value);
        }else {
            helper.setText(R.id.tv_source,"");
        }

        helper.setText(R.id.tv_date,"有效时间：" +
                DateUtils.StringToDate(item.generateTime,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") +
                "至" +
                DateUtils.StringToDate(item.endDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

        // Type 0, 1 and 2 select the not-used, used and overdue icons; any other value leaves the
        // icon view untouched.
        if(item.type == 0){
            //未使用
            helper.setImageResource(R.id.icon,R.mipmap.not_used);
        }else if(item.type == 1){
            //已使用
            helper.setImageResource(R.id.icon,R.mipmap.used);
        }else if(item.type == 2){
            //已过期
            helper.setImageResource(R.id.icon,R.mipmap.overdue);
        }
    }
}
