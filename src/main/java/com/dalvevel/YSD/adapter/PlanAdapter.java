/*
 * Binds repayment-plan rows and styles them as one rounded card. The row background and the
 * divider depend on the row's layout position: the first card row is rounded at the top and the
 * last at the bottom. Each row also shows the total payment, the investment id and time, and an
 * icon before the title chosen from the loan type name.
 */
package com.dalvevel.YSD.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.PlanBean;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

public class PlanAdapter extends BaseQuickAdapter<PlanBean.DataBean.RowsBean, BaseViewHolder> {

    public PlanAdapter(@LayoutRes int layoutResId, @Nullable List<PlanBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanBean.DataBean.RowsBean item) {

        // The layout position counts header views added to the base adapter, so it can differ from
        // the row's index in mData.
        int position = helper.getLayoutPosition();// 布局位置

        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        View line = helper.getView(R.id.line);

        // 位置0不调整背景和分割线
        if (position != 0) {
            // Position 1 is styled as the top of the card. Position mData.size() is styled as the
            // bottom. For example, with three rows in mData, positions 1, 2 and 3 get top, middle
            // and bottom styling. With a single row at position 1, the top branch is checked first
            // and wins.
            if (position == 1) {
                line.setVisibility(View.VISIBLE);
                rlContent.setBackgroundResource(R.drawable.shape_white_content_top5);
            } else if (position == mData.size()) {
                // INVISIBLE hides the last row's divider but keeps its space in the layout.
                line.setVisibility(View.INVISIBLE);
                rlContent.setBackgroundResource(R.drawable.shape_white_content_bottom5);
            } else {
                line.setVisibility(View.VISIBLE);
                rlContent.setBackgroundColor(UIUtils.getColor(R.color.white));
            }
        }

        TextView title = helper.getView(R.id.title);

        // The amount shown is principal plus default interest plus interest minus fee. For
        // example, 1000 + 0 + 25 - 2 gives round(1023) followed by 元.
        helper.setText(R.id.tv_money,
                NumberUtils.round(item.corpus + item.defaultInterest + item.interest - item.fee) + "元");

        // Without invest, the title, its icon and the time are not written for this row.
        if (item.invest != null) {
            title.setText(item.invest.id);
            helper.setText(R.id.tv_time, item.invest.time);

            if (item.invest.loanInfo != null && item.invest.loanInfo.loanType != null) {
                // The type name is matched against three fixed strings; any other name adds no
                // icon. The bounds step below is needed because setCompoundDrawables draws with
                // the drawable's current bounds rather than its intrinsic size.
                if (item.invest.loanInfo.loanType.name.equals("DIRECT")) {// 直投
                    Drawable drawable = UIUtils.getDrawable(R.mipmap.ic_invest_tab2);
                    // 这一步必须要做否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                } else if (item.invest.loanInfo.loanType.name.equals("REGULAR")) {// 定存
                    Drawable drawable = UIUtils.getDrawable(R.mipmap.ic_invest_tab3);
                    // 这一步必须要做否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                } else if (item.invest.loanInfo.loanType.name.equals("CURRENT")) {// 活期
                    Drawable drawable = UIUtils.getDrawable(R.mipmap.ic_invest_tab1);
                    // 这一步必须要做否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }

    }
}
