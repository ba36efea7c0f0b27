package com.dalvevel.YSD.bean;

import android.os.Parcel;

import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

/**
 * 加息券列表。Its rows have the red packet rows' fields (WalletListBean), coupon.value being a rate.
 */
public class RegularCouponBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public int curPage;
        public int maxPage;
        public List<RowsBean> rows;

        public static class RowsBean extends WalletListBean.DataBean.RowsBean {

            /**
             * Hides the parent's CREATOR so unparceling gives this class back.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return GsonUtils.json2Bean(in.readString(), RowsBean.class);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };
        }
    }
}
