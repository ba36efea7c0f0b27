/*
 * Shows the account balance above its record list. Rows come from BaseListFragment paging against
 * BALANCE_LIST_URL with sortField=time and sortOrder=-1, parsed as BalanceBean. getData is
 * extended so every page-1 load, whether the first show or a pull-to-refresh, also GETs the
 * balance and writes it rounded into the header view.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.BalanceAdapter;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.BalanceBean;
import com.dalvevel.YSD.bean.BonusMoneyBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

//账户余额：余额 + 余额记录
public class BalanceFragment extends BaseListFragment<BalanceBean.DataBean.RowsBean> {

    private TextView tv_balance;

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    @Override
    protected String setTitle() {
        return "账户余额";
    }

    @Override
    protected BaseQuickAdapter<BalanceBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        BalanceAdapter adapter = new BalanceAdapter(R.layout.item_balance_layout, null);
        View headView = View.inflate(_mActivity, R.layout.header_balance_layout, null);
        // Captured here because createAdapter runs in the base initView, before any getData call
        // can reach getBalance.
        tv_balance = headView.findViewById(R.id.tv_balance);
        adapter.addHeaderView(headView);
        return adapter;
    }

    @Override
    protected String setUrl(int pageNum) {
        // The URL already has '?', so page() joins with '&', e.g.
        // "…?sortField=time&sortOrder=-1&pageSize=…&pageNum=2".
        return page(Constant.BALANCE_LIST_URL + "?sortField=time&sortOrder=-1", pageNum);
    }

    @Override
    protected List<BalanceBean.DataBean.RowsBean> parse(String json) {
        return GsonUtils.json2Bean(json, BalanceBean.class).data.rows;
    }

    @Override
    protected void getData(int pageNum) {
        // The list request is sent first; the balance request runs alongside it and only for page
        // 1.
        super.getData(pageNum);
        if (pageNum == 1) {
            getBalance();
        }
    }

    private void getBalance() {
        HttpUtils.getRequest(_mActivity, Constant.BALANCE_MONEY_URL, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BonusMoneyBean bean = GsonUtils.json2Bean(data, BonusMoneyBean.class);
                if (Constant.OK.equals(bean.code)) {
                    // Adding "" turns the rounded number into a String, so setText gets text and
                    // never an int resource id.
                    tv_balance.setText(NumberUtils.round(bean.data) + "");
                }
            }

            // Balance failures are silent; the header keeps its previous text, and the list
            // request reports its own failures.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public void onLogin() {
            }
        });
    }
}
