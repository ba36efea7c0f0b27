/*
 * Lists invite records through BaseListFragment. Requests for each page go to
 * INVESTS_LISTLOGGEDREFERRERINVESTUSER, with page() appending the paging parameters. An OK reply
 * is mapped with Gson to InviteLogBean, and its data.rows become the adapter's items.
 */
package com.dalvevel.YSD.ui.fragment.first;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.InviteLogAdapter;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.InviteLogBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

//邀请记录
public class InviteLogFragment extends BaseListFragment<InviteLogBean.DataBean.RowsBean> {

    public static InviteLogFragment newInstance() {
        return new InviteLogFragment();
    }

    @Override
    protected String setTitle() {
        return "邀请记录";
    }

    @Override
    protected BaseQuickAdapter<InviteLogBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        // The adapter starts with no data; the first reply fills it through setNewData.
        return new InviteLogAdapter(R.layout.item_invite_log_layout, null);
    }

    @Override
    protected String setUrl(int pageNum) {
        return page(Constant.INVESTS_LISTLOGGEDREFERRERINVESTUSER, pageNum);
    }

    @Override
    protected List<InviteLogBean.DataBean.RowsBean> parse(String json) {
        // Only reached when the reply's "data" is present.
        return GsonUtils.json2Bean(json, InviteLogBean.class).data.rows;
    }
}
