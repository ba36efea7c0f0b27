/*
 * Gson shape of the red-packet list reply: code, message, url and one data page with curPage,
 * maxPage and rows. Each row holds a coupon: its use status and source as name/value pairs, the
 * generate and end dates, a description, and the coupon's value, lower money limit and day range.
 * Rows are Parcelable by writing themselves as a single JSON string and reading it back through
 * GsonUtils, a format RegularCouponBean's rows reuse with their own CREATOR.
 */
package com.dalvevel.YSD.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

/**
 * 红包列表
 */
public class WalletListBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public int curPage;
        public int maxPage;
        public List<RowsBean> rows;

        /**
         * 一张券。Parceled as its JSON, so every field (nested ones too) survives the round trip.
         */
        public static class RowsBean implements Parcelable {

            public String id;
            public IsUseBean isUse;
            public String generateTime;
            public String endDate;
            /**
             * Not sent by the server: the list pages set 0 未使用, 1 已使用, 2 已过期.
             */
            public int type;
            public String description;
            public SourceBean source;
            public CouponBean coupon;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Only this one string goes into the parcel, so any CREATOR for this row or a
                // subclass must read exactly one string and parse it back.
                dest.writeString(GsonUtils.bean2Json(this));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    // Parses into RowsBean itself; a subclass unparceled through this CREATOR
                    // would come back as the parent type.
                    return GsonUtils.json2Bean(in.readString(), RowsBean.class);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            public static class IsUseBean {

                public String name;
                public String value;
            }

            public static class SourceBean {

                public String name;
                public String value;
            }

            /**
             * value：红包为金额（元），加息券为利率（小数，0.015 即 1.5%）
             */
            public static class CouponBean {

                public double value;
                public double lowerLimitMoney;
                public int leastDays;
                public int mostDays;
            }
        }
    }
}
