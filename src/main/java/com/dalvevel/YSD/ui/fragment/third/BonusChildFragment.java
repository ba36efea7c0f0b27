/*
 * Lists the bonus bills for one page of BonusFragment, newest first. The type given to newInstance
 * is read in initData and sent with every page request. Each reply is reduced to its rows for
 * BonusChildAdapter.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.BonusChildAdapter;
import com.dalvevel.YSD.base.BaseListPageFragment;
import com.dalvevel.YSD.bean.BonusBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

/**
 * One page of BonusFragment: the bonus bills of one kind. type is the page position:
 * 0 全部, 1 邀请奖励金, 2 使用; it is sent as the type parameter.
 */
public class BonusChildFragment extends BaseListPageFragment<BonusBean.DataBean.RowsBean> {

    /**
     * Read once in initData and used by setUrl for every page, so it has to be set before the
     * first load.
     */
    private int type;

    public static BonusChildFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        BonusChildFragment fragment = new BonusChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        type = getArguments().getInt("type");
    }

    @Override
    protected BaseQuickAdapter<BonusBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        return new BonusChildAdapter(R.layout.item_bonus_child_layout, null);
    }

    @Override
    protected String setUrl(int pageNum) {
        // sortOrder=-1 on time puts the newest first; type 1, for example, sends type=1 before
        // page() adds the page number.
        return page(Constant.BONUS_LIST_URL + "?sortField=time&sortOrder=-1&type=" + type, pageNum);
    }

    @Override
    protected List<BonusBean.DataBean.RowsBean> parse(String json) {
        return GsonUtils.json2Bean(json, BonusBean.class).data.rows;
    }
}
