/*
 * Binds interest-coupon rows to list items: the rate and number of days, the source, the validity
 * dates, and an icon that marks the coupon as used, expired or usable now.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.CurrentCouponBean;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class CurrentCouponAdapter extends BaseQuickAdapter<CurrentCouponBean.DataBean.RowsBean,BaseViewHolder> {

    public CurrentCouponAdapter(@LayoutRes int layoutResId, @Nullable List<CurrentCouponBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentCouponBean.DataBean.RowsBean item) {
        if (item.coupon!=null){
            CurrentCouponBean.DataBean.RowsBean.CouponBean couponBean = item.coupon;
            // value is a fraction shown as a percentage; a value of 0.02 becomes
            // NumberUtils.round(2.0) followed by "%".
            helper.setText(R.id.tv_rate, NumberUtils.round(couponBean.value*100)+"%")
                    .setText(R.id.tv_day,"加息天数："+couponBean.rateDays+"天");
        }
        // Clearing the text when source is null stops a reused view from showing the previous
        // row's source.
        if (item.source!=null){
            helper.setText(R.id.tv_source,"获得来源："+item.source.value);
        }else {
            helper.setText(R.id.tv_source,"");
        }
        // Both dates are read in "yyyy-MM-dd HH:mm:ss" form and shown as "yyyy-MM-dd" only.
        helper.setText(R.id.tv_date,"有效时间："+DateUtils.StringToDate(item.generateTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd")+"至"+ DateUtils.StringToDate(item.endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
        // The icon is chosen in three steps. A missing isUse, or any name other than "N", shows
        // the used icon. For "N", a missing start or end time shows the expired icon. Otherwise
        // the coupon is usable only while the current time lies strictly between start and end.
        // With start 1000, end 5000 and now 5000, the icon is expired.
        if (item.isUse!=null){
            CurrentCouponBean.DataBean.RowsBean.IsUseBean isUseBean = item.isUse;
            if (TextUtils.isEmpty(isUseBean.name)||!isUseBean.name.equals("N")){
                helper.setImageResource(R.id.icon,R.mipmap.used);
            }else {
                if (TextUtils.isEmpty(item.generateTime)||TextUtils.isEmpty(item.endDate)){
                    helper.setImageResource(R.id.icon,R.mipmap.overdue);
                }else {
                    long now = TimeUtils.getNowMills();
                    long start = TimeUtils.string2Millis(item.generateTime);
                    long end = TimeUtils.string2Millis(item.endDate);
                    if (start<now&&now<end){
                        helper.setImageResource(R.id.icon,R.mipmap.imme_use);
                    }else {
                        helper.setImageResource(R.id.icon,R.mipmap.overdue);
                    }
                }
            }
        }else {
            helper.setImageResource(R.id.icon,R.mipmap.used);
        }

    }
}
