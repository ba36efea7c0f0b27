package com.lcodecore.tkrefreshlayout;

/** Stands in for tkrefreshlayout's RefreshListenerAdapter: override what you need. */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
