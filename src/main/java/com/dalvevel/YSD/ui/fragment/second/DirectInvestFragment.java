/*
 * Second tab of MainFragment. It pages its list itself instead of extending BaseListFragment: the
 * whole last reply is kept in bean, and its data.curPage and maxPage decide load-more. Requests
 * are GETs to DIRECT_INVESTMENT_URL with pageNum and pageSize in a parameter map. It shares the
 * fragment_list layout with title-bar pages, so initView hides the back view and sets the title by
 * hand. A tapped row posts a StartBrotherEvent on the activity-scoped bus, which MainFragment
 * turns into a start of the detail page.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.DirectInvestAdapter;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.bean.DirectInvestBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * 出借（第二个Tab）：直投项目列表，下拉刷新、上拉按curPage/maxPage加载下一页，点击一行打开项目详情。
 */
public class DirectInvestFragment extends BaseMainFragment {

    @ViewInject(R.id.statusBar)
    private View statusBar;

    @ViewInject(R.id.back)
    private ImageView back;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Replaced by every reply that reaches onSuccess, OK or not; load-more reads paging only from
     * it.
     */
    private DirectInvestBean bean;
    private DirectInvestAdapter adapter;

    public static DirectInvestFragment newInstance() {
        return new DirectInvestFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected View setStatusBarView() {
        return statusBar;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // A tab page has nothing to go back to.
        back.setVisibility(View.GONE);
        title.setText("出借");
        // The adapter's load-more listener drives paging, so the refresh layout's own load-more is
        // off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new ProgressLayout(_mActivity));
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new DirectInvestAdapter(R.layout.item_direct_invest_layout, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Page 1 replaces the whole list.
                getData(1);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // bean是最近一页的回复，到maxPage为止
                if (bean != null && bean.data != null && bean.data.curPage < bean.data.maxPage) {
                    // Example: curPage 1 and maxPage 3 requests page 2. Equal values, or no reply
                    // yet, end the list.
                    getData(bean.data.curPage + 1);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DirectInvestBean.DataBean.RowsBean row = (DirectInvestBean.DataBean.RowsBean) adapter.getItem(position);
                // Posting instead of calling start here lets MainFragment push the detail page on
                // its own stack, above the tabs rather than inside this tab's container.
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(DirectInvestMainFragment.newInstance(row)));
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Onlazy init, the first page loads when this tab first becomes visible, not when
        // MainFragment adds it hidden.
        getData(1);
    }

    //第1页替换列表，之后的页追加
    private void getData(final int pageNum) {
        Map<String, String> map = new HashMap<>();
        // The map holds strings, so the numbers are joined onto "".
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + Constant.PAGE_SIZE);
        HttpUtils.getRequest(_mActivity, Constant.DIRECT_INVESTMENT_URL, map, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                bean = GsonUtils.json2Bean(data, DirectInvestBean.class);
                // A non-OK reply shows the server message and keeps the current rows.
                if (!"OK".equals(bean.code)) {
                    ToastUtils.showShort(bean.message);
                } else if (bean.data != null && bean.data.rows != null) {
                    if (pageNum == 1)
                        adapter.setNewData(bean.data.rows);
                    else
                        adapter.addData(bean.data.rows);
                }
                // Runs on every onSuccess path, so the refresh header and the load-more footer
                // stop.
                refreshLayout.finishRefreshing();
                adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
                // After the message, a failure uses the same cleanup as onLogin: stop refreshing
                // and end load-more.
                onLogin();
            }

            @Override
            public void onLogin() {
                refreshLayout.finishRefreshing();
                adapter.loadMoreEnd();
            }
        });
    }
}
