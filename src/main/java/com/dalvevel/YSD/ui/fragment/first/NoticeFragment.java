/*
 * Lists notices through BaseListFragment. A tap opens AboutFragment with the row's title and id
 * and null as the second argument, pushed on this page's stack so back returns to the list.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.NoticeAdapter;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.NoticeBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.ui.fragment.third.AboutFragment;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

//公告列表，点击打开公告正文
public class NoticeFragment extends BaseListFragment<NoticeBean.DataBean.RowsBean> {

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    protected String setTitle() {
        return "公告";
    }

    @Override
    protected BaseQuickAdapter<NoticeBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        NoticeAdapter adapter = new NoticeAdapter(R.layout.item_notice_layout, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is added here, so the click position indexes the data directly.
                NoticeBean.DataBean.RowsBean row = (NoticeBean.DataBean.RowsBean) adapter.getItem(position);
                start(AboutFragment.newInstance(row.title, null, row.id));
            }
        });
        return adapter;
    }

    @Override
    protected String setUrl(int pageNum) {
        return page(Constant.NODE_LIST, pageNum);
    }

    @Override
    protected List<NoticeBean.DataBean.RowsBean> parse(String json) {
        // BaseListFragment calls this only when "data" is present, but rows may still be null;
        // that becomes an empty list.
        return GsonUtils.json2Bean(json, NoticeBean.class).data.rows;
    }
}
