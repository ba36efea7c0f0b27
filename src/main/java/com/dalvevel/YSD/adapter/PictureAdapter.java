/*
 * Shows a list of pictures by loading each row's pictureUrl into the row's ImageView with Glide.
 * The URL is the fixed host prefix with pictureUrl appended. Nothing else in the row is bound.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.PictureBean;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

/**
 * 图片列表适配器.
 */
public class PictureAdapter extends BaseQuickAdapter<PictureBean.DataBean.RowsBean, BaseViewHolder> {

    public PictureAdapter(@LayoutRes int layoutResId, @Nullable List<PictureBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean.DataBean.RowsBean item) {

        final ImageView image = helper.getView(R.id.image);
        // No placeholder is set and pictureUrl is not checked, so the request always uses the
        // prefix plus whatever the bean holds.
        Glide.with(UIUtils.getContext()).load("http://www.app-host.example" + item.pictureUrl).into(image);
    }
}
