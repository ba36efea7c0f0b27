/*
 * Lists the user's rate coupons that fit one loan term, page by page, and turns a tap on a usable
 * coupon into a CouponEvent. setUrl converts the term to days and builds the filtered query from
 * the URL argument. The click listener checks the coupon's use flag and validity window again
 * before posting. PrizeFragment subscribes to that event and closes with the coupon as its result.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.PrizesCouponAdapter;
import com.dalvevel.YSD.base.BaseListPageFragment;
import com.dalvevel.YSD.bean.RegularCouponBean;
import com.dalvevel.YSD.event.CouponEvent;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择加息券页（PrizeFragment的第二页）：列出登录用户适用于该出借期限的未使用加息券，
 * 点选有效期内的一张时以RESULT_CODE发出CouponEvent。
 */
public class PrizesCouponFragment extends BaseListPageFragment<RegularCouponBean.DataBean.RowsBean> {

    /**
     * PrizeFragment passes this value on as its own fragment result code.
     */
    public static final int RESULT_CODE = 100;

    public static PrizesCouponFragment newInstance(String url, String type, int term) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("data", type);
        args.putInt("id", term);
        PrizesCouponFragment fragment = new PrizesCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<RegularCouponBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        PrizesCouponAdapter adapter = new PrizesCouponAdapter(R.layout.item_prizes_coupon_layout, null);
        // A child-click listener, so only the child views the adapter registers as clickable
        // trigger a selection.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RegularCouponBean.DataBean.RowsBean row = (RegularCouponBean.DataBean.RowsBean) adapter.getItem(position);
                // 只有未使用且在有效期内（含两端）的加息券可选，其余点击不处理
                if (row.isUse == null || !"N".equals(row.isUse.name)
                        || TextUtils.isEmpty(row.generateTime) || TextUtils.isEmpty(row.endDate))
                    return;
                // The check includes both ends: a coupon whose generateTime or endDate equals the
                // current millisecond is still accepted.
                long now = TimeUtils.getNowMills();
                if (TimeUtils.string2Millis(row.generateTime) <= now && now <= TimeUtils.string2Millis(row.endDate)) {
                    // The choice is posted rather than returned; PrizeFragment picks it up on the
                    // main thread and pops itself with the coupon.
                    EventBus.getDefault().post(new CouponEvent(RESULT_CODE, row));
                }
            }
        });
        return adapter;
    }

    //未使用、适用于该期限的加息券；期限按天，单位为MONTH时乘30
    @Override
    protected String setUrl(int pageNum) {
        int term = getArguments().getInt("id");
        // Example: term 3 with type "MONTH" sends coupon_loanDays=90; any other type sends the
        // term unchanged, so term 30 stays 30.
        int days = "MONTH".equals(getArguments().getString("data")) ? term * 30 : term;
        // isUse=N already limits the reply to unused coupons, yet the click handler still rejects
        // any row whose isUse name is not N.
        return page(getArguments().getString("url") + "?sortField=is_use&sortOrder=1&isUse=N&coupon_loanDays=" + days, pageNum);
    }

    @Override
    protected List<RegularCouponBean.DataBean.RowsBean> parse(String json) {
        return GsonUtils.json2Bean(json, RegularCouponBean.class).data.rows;
    }
}
