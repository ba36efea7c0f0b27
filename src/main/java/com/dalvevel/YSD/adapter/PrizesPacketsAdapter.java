/*
 * Binds each wallet row's coupon to a list item, showing amount, minimum investment, usable term
 * range, source text and validity dates, and tints the tv_ok button. The button is blue only when
 * isUse.name is "N" and the current time lies between generateTime and endDate. Every other case
 * is gray, including a null isUse, another name, or a missing date. tv_ok is registered as a child
 * click, so the hosting screen handles it through the adapter's child-click listener.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.WalletListBean;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

/**
 * @Description 奖券Adapter
 */

public class PrizesPacketsAdapter extends BaseQuickAdapter<WalletListBean.DataBean.RowsBean,BaseViewHolder> {

    /**
     * Passes the row layout and initial list straight to BaseQuickAdapter; the annotation allows a
     * null list.
     */
    public PrizesPacketsAdapter(@LayoutRes int layoutResId, @Nullable List<WalletListBean.DataBean.RowsBean> data) {
        super(layoutResId, data)    ;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletListBean.DataBean.RowsBean bean) {
        // Without a coupon the money, invest and term views are not written at all for this row.
        WalletListBean.DataBean.RowsBean.CouponBean couponBean = bean.coupon;
        if(couponBean != null){

            helper.setText(R.id.tv_money, NumberUtils.round(couponBean.value)+"元")
                    .setText(R.id.tv_invest,"起投金额："+ NumberUtils.round(couponBean.lowerLimitMoney)+"元")
                    .setText(R.id.tv_term,"适用范围：投资期限"+couponBean.leastDays+"天至"+couponBean.mostDays+"天可用");
        }

        helper.setText(R.id.tv_source,"获得来源：" +bean.description);
        // Both ends of the validity range are reformatted from the full "yyyy-MM-dd HH:mm:ss"
        // input pattern to a day-only "yyyy-MM-dd" string.
        helper.setText(R.id.tv_date,"有效时间：" +
                DateUtils.StringToDate(bean.generateTime,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") +
                "至" +
                DateUtils.StringToDate(bean.endDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                .addOnClickListener(R.id.tv_ok);
        //奖券未使用，并在使用期限内为可用状态
        WalletListBean.DataBean.RowsBean.IsUseBean isUseBean = bean.isUse;
        if (isUseBean != null) {

                if (!TextUtils.isEmpty(isUseBean.name) && isUseBean.name.equals("N")) {

                    if(!TextUtils.isEmpty(bean.generateTime) &&
                            !TextUtils.isEmpty(bean.endDate)){

                        //获奖时间
                        long generateTime = TimeUtils.string2Millis(bean.generateTime);
                        //过期时间
                        long endDate = TimeUtils.string2Millis(bean.endDate);
                        //当前时间
                        long nowMills = TimeUtils.getNowMills();
                        // Both bounds are inclusive, so a coupon whose end time equals the current
                        // millisecond still shows blue.
                        if(generateTime <= nowMills &&
                                nowMills <= endDate){
                            helper.setBackgroundRes(R.id.tv_ok,R.drawable.shape_blue_content5);
                        }else{
                            helper.setBackgroundRes(R.id.tv_ok,R.drawable.shape_gray_content5);
                        }
                    }else{
                        // A coupon missing either its start or its end time is treated as
                        // unusable.
                        helper.setBackgroundRes(R.id.tv_ok,R.drawable.shape_gray_content5);
                    }
                }else{
                    helper.setBackgroundRes(R.id.tv_ok,R.drawable.shape_gray_content5);
                }
            }else{
                helper.setBackgroundRes(R.id.tv_ok,R.drawable.shape_gray_content5);
            }
        }
    }
