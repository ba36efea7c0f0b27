/*
 * Wraps one direct-investment row for the adapter library's MultiItemEntity contract, which reads
 * getItemType to pick a row layout; the type is fixed once in the constructor from status.name.
 */
package com.dalvevel.YSD.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 我的直投 条目部分
 */
public class MkDirectMultipleItem implements MultiItemEntity {
    private int itemType;
    public static final int FIRST = 1;//未结算的新条目
    public static final int SECOND = 2;//已结算的旧条目
    public MyDirectInvestBean.DataBean.RowsBean bean;

    public MkDirectMultipleItem(MyDirectInvestBean.DataBean.RowsBean bean) {
        this.bean = bean;
        // Only a status name exactly equal to "COMPLETE" gives SECOND; a null status, an empty
        // name or other text, even "complete" in lower case, gives FIRST.
        if (bean.status == null) {
            this.itemType = FIRST;
        } else {
            if (TextUtils.isEmpty(bean.status.name)) {
                this.itemType = FIRST;
            } else if (bean.status.name.equals("COMPLETE")) {
                this.itemType = SECOND;
            } else {
                this.itemType = FIRST;
            }
        }
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
