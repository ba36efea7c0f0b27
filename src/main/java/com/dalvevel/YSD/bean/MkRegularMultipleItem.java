/*
 * Wraps one regular-investment row for the same multi-item adapter contract, fixing the item type
 * once in the constructor by the same rule MkDirectMultipleItem uses.
 */
package com.dalvevel.YSD.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MkRegularMultipleItem implements MultiItemEntity {
    private int itemType;
    public static final int FIRST = 1;//未结算的新条目
    public static final int SECOND = 2;//已结算的旧条目
    public MyRegularInvesBean.DataBean.RowsBean rowsBean;

    public MkRegularMultipleItem(MyRegularInvesBean.DataBean.RowsBean bean) {
        this.rowsBean = bean;
        if (bean.status == null) {
            this.itemType = FIRST;
        } else {
            // TextUtils.isEmpty treats null and "" alike, so the equals call below never runs on a
            // null name.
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
