/*
 * Renders each user level as a card with the level name, its upgrade description with "<br/>"
 * turned into line breaks, a benefits title, and a block listing the rate, monthly free
 * withdrawals and change-card purchase limit.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.UserLevelListBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class UpgradeAdapter extends BaseQuickAdapter<UserLevelListBean.DataBean,BaseViewHolder> {
    public UpgradeAdapter(@LayoutRes int layoutResId, @Nullable List<UserLevelListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLevelListBean.DataBean item) {
        helper.setText(R.id.tv_name,item.name)
                .setText(R.id.tv_depict,item.upGradeDesc)
                .setText(R.id.tv_usernterest,item.name+"权益");

        // This overwrites the tv_depict text set just above; upGradeDesc must be non-null because
        // contains is called on it, and "<br/>" has no regex metacharacters, so replaceAll matches
        // it literally.
        if(item.upGradeDesc.contains("<br/>")){
            helper.setText(R.id.tv_depict,item.upGradeDesc.replaceAll("<br/>","\n"));
        }else{
            helper.setText(R.id.tv_depict,item.upGradeDesc);
        }

        // rate is a fraction: 0.1 appears as round(10.0)+"%", followed by the withdrawal count and
        // the limit on separate lines.
        helper.setText(R.id.tv_rate
                ,"享受项目"+NumberUtils.round(item.rate*100)+"%" +
                        "的复合出借收益率\n"+
                        "免费提现票数量："+item.freeWithdraws+"张（每月）"+
                        "\n零钱卡可购买额度："+NumberUtils.round(item.currentLimit)+"元");
    }
}
