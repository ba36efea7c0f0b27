/*
 * Holds the items behind a ListView: getCount treats a null list as empty, getItem reads the list
 * and getItemId is the position.
 */
package com.dalvevel.YSD.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * @Description: ListView 适配器基类，子类只需实现 getView
 */

public abstract class IBaseAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    public IBaseAdapter(List<T> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
