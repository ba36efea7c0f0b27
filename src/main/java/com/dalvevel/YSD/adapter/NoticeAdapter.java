/*
 * Fills notice rows with a title, description and creation time, then loads an optional thumbnail
 * into the row's image with Glide. The full image address is built by appending the bean's thumb
 * path to a fixed host prefix. A placeholder image is set on the request options before loading.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.NoticeBean;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

/**
 * 公告列表适配器.
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.DataBean.RowsBean, BaseViewHolder> {

    public NoticeAdapter(@LayoutRes int layoutResId, @Nullable List<NoticeBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.DataBean.RowsBean item) {
        // A null row bean binds nothing, not even the texts.
        if (item != null) {
            helper.setText(R.id.title, item.title)
                    .setText(R.id.tv_describe, item.descp)
                    .setText(R.id.tv_date, item.createTime);
            ImageView imege = helper.getView(R.id.image);
            // If the thumb path is null or empty, no request is started and the ImageView keeps
            // whatever image it already holds.
            if (!TextUtils.isEmpty(item.thumb)) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.art_pic01);
                // thumb is concatenated directly after the prefix with no separator added, so the
                // path must supply its own leading part.
                Glide.with(UIUtils.getContext()).load("http://www.app-host.example" + item.thumb).apply(options).into(imege);
            }
        }
    }
}
