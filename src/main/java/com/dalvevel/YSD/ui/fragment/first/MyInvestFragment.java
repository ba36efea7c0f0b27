/*
 * Lists the user's direct investments. Each MyDirectInvestBean row is wrapped in an
 * MkDirectMultipleItem for MkDirectAdapter, which is built with two item layouts. Paging, refresh
 * and page replacement come from BaseListFragment.
 */
package com.dalvevel.YSD.ui.fragment.first;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.MkDirectAdapter;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.MkDirectMultipleItem;
import com.dalvevel.YSD.bean.MyDirectInvestBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

//我的出借-直投
public class MyInvestFragment extends BaseListFragment<MkDirectMultipleItem> {

    public static MyInvestFragment newInstance() {
        return new MyInvestFragment();
    }

    @Override
    protected String setTitle() {
        return "我的出借";
    }

    @Override
    protected BaseQuickAdapter<MkDirectMultipleItem, BaseViewHolder> createAdapter() {
        return new MkDirectAdapter(R.layout.item_my_direct_layout, R.layout.item_my_direct_complete_layout, new ArrayList());
    }

    @Override
    protected String setUrl(int pageNum) {
        return page(Constant.MKINVESTREPAYS_APPMYDIRECTLIST, pageNum);
    }

    @Override
    protected List<MkDirectMultipleItem> parse(String json) {
        // Returns an empty list instead of null when data or rows are missing, so page 1 clears
        // the list and a later page adds nothing.
        List<MkDirectMultipleItem> items = new ArrayList<>();
        MyDirectInvestBean bean = GsonUtils.json2Bean(json, MyDirectInvestBean.class);
        if (bean.data != null && bean.data.rows != null) {
            for (MyDirectInvestBean.DataBean.RowsBean row : bean.data.rows) {
                items.add(new MkDirectMultipleItem(row));
            }
        }
        return items;
    }
}
