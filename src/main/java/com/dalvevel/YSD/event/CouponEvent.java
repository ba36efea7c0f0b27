/*
 * Pairs an integer result code with one RegularCouponBean.DataBean.RowsBean, both public fields
 * filled by the constructor.
 */
package com.dalvevel.YSD.event;

import com.dalvevel.YSD.bean.RegularCouponBean;

public class CouponEvent {
    public int resultCode;
    public RegularCouponBean.DataBean.RowsBean bean;

    public CouponEvent(int resultCode, RegularCouponBean.DataBean.RowsBean bean) {
        this.resultCode = resultCode;
        this.bean = bean;
    }
}
