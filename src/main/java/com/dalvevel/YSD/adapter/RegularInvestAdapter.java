/*
 * Shows each regular product with its composite rate as a percent and its cycle in days, and makes
 * tv_ok a child click target.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.RegularInvestBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

/**
 * @Description 定期投资券Adapter
 */

public class RegularInvestAdapter extends
        BaseQuickAdapter<RegularInvestBean.DataBean.REGULARBean,BaseViewHolder> {

    public RegularInvestAdapter(@LayoutRes int layoutResId, @Nullable List<RegularInvestBean.DataBean.REGULARBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegularInvestBean.DataBean.REGULARBean item) {

        // The click registration sits inside this check, so rows without a product get neither
        // text nor a tv_ok click; a compositeRate of 0.08 shows as round(8.0)+"%".
        if(item.product != null){
            helper.addOnClickListener(R.id.tv_ok)
                    .setText(R.id.tv_rate, NumberUtils.round(item.product.compositeRate*100)+"%") //利率
                    .setText(R.id.tv_day,item.product.cycle+"天");  //期限
        }
    }
}
