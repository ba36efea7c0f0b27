/*
 * Lists withdrawal tickets with their amount, expiry date and use state. The reply's data is the
 * list itself, and setUrl returns the same URL whatever the page number.
 */
package com.dalvevel.YSD.ui.fragment.third;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.TicketBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

//提现券：金额、有效期、是否已用；回复的 data 是整个列表，只有一页
public class TicketFragment extends BaseListFragment<TicketBean.DataBean> {

    public static TicketFragment newInstance() {
        return new TicketFragment();
    }

    @Override
    protected String setTitle() {
        return "提现券";
    }

    @Override
    protected BaseQuickAdapter<TicketBean.DataBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<TicketBean.DataBean, BaseViewHolder>(R.layout.item_ticket_layout) {
            @Override
            protected void convert(BaseViewHolder helper, TicketBean.DataBean item) {
                // Only an isUse named "Y" counts as used; a missing isUse or any other name shows
                // 未使用.
                boolean used = item.isUse != null && "Y".equals(item.isUse.name);
                helper.setText(R.id.tv_money, NumberUtils.round(item.money) + "元")
                        .setText(R.id.tv_date, "有效期至：" + item.endDate)
                        .setText(R.id.tv_status, used ? "已使用" : "未使用");
            }
        };
    }

    @Override
    protected String setUrl(int pageNum) {
        // pageNum is ignored, so each load asks for the same full list.
        return Constant.WITHDRAWTICKETS_GETTICKETBYUSERID;
    }

    @Override
    protected List<TicketBean.DataBean> parse(String json) {
        // data is returned directly as the list, unlike the paged beans that wrap their items in
        // rows.
        return GsonUtils.json2Bean(json, TicketBean.class).data;
    }
}
