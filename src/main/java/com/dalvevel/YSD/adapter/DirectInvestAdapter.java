/*
 * Binds direct-investment rows to list items. It computes how much of the loan has been raised,
 * then fills in the name, rate, term, remaining amount, raised percentage and a 0–100 progress
 * bar. The time-unit label is added when the loan's interest formula provides one.
 */
package com.dalvevel.YSD.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.bean.DirectInvestBean;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

public class DirectInvestAdapter extends BaseQuickAdapter<DirectInvestBean.DataBean.RowsBean,BaseViewHolder> {
    public DirectInvestAdapter(@LayoutRes int layoutResId, @Nullable List<DirectInvestBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectInvestBean.DataBean.RowsBean item) {
        if (item.loan!=null){
            DirectInvestBean.DataBean.RowsBean.LoanBean loanBean = item.loan;
            double baifenbi = 0;
            int progress = 0;
            // A zero loan amount is caught before dividing, so both the bar and the percentage
            // stay at 0.
            if (loanBean.loanMoney==0){
                progress = 0;
                baifenbi = 0;
            }else {
                if (item.alreadyRaise==0){
                    progress = 0;
                    baifenbi = 0;
                }else {
                    // The cast truncates, so a small raise could show an empty bar. Any non-zero
                    // raise that truncates to 0 is bumped to 1 so that some progress is visible.
                    // Raising 30 of 10000 truncates to 0 and is then set to 1.
                    progress = (int) (item.alreadyRaise/loanBean.loanMoney *100);
                    if (progress==0){
                        progress = 1;
                    }
                    // The text percentage is computed separately and keeps its fraction, unlike
                    // the truncated bar value.
                    baifenbi =  item.alreadyRaise/loanBean.loanMoney*100;
                }
            }

            helper.setText(R.id.tv_name,loanBean.name)
                    .setText(R.id.tv_rate, NumberUtils.round(loanBean.rate*100)+"%")
                    .setText(R.id.tv_day,""+loanBean.deadline)
                    .setText(R.id.tv_money,""+NumberUtils.round(loanBean.loanMoney-item.alreadyRaise))
                    .setText(R.id.tv_moneyRate, NumberUtils.round(baifenbi)+"%")
                    .setProgress(R.id.pb,progress,100);
            // Both the formula and its time unit must be present; otherwise tv_unit keeps its
            // earlier text.
            if (loanBean.interestFormula!=null&&loanBean.interestFormula.repayTimeUnit!=null){
                helper.setText(R.id.tv_unit,loanBean.interestFormula.repayTimeUnit.value);
            }
        }
    }
}
