package com.dalvevel.YSD.event;

import com.dalvevel.YSD.bean.WalletListBean;

/**
 * Pairs an integer result code with a WalletListBean.DataBean.RowsBean, both public and filled by
 * the constructor.
 */
public class PackageEvent {
    public int resultCode;
    public WalletListBean.DataBean.RowsBean bean;

    public PackageEvent(int resultCode, WalletListBean.DataBean.RowsBean bean) {
        this.resultCode = resultCode;
        this.bean = bean;
    }
}
