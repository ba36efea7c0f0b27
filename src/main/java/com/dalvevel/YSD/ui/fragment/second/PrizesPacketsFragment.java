/*
 * Shows a paged list of the user's unused coupons that fit an investment of a given term and
 * amount, and lets the user pick one. newInstance packs the term unit, term length and invest
 * amount into arguments, and initData reads them back. The first lazy show and each
 * pull-to-refresh request page 1. The adapter's load-more requests the next page. Each OK response
 * replaces bean, and setData then builds the adapter, swaps its rows or appends to them. Tapping a
 * child view of an unused coupon inside its validity window posts a PackageEvent carrying
 * RESULT_CODE on the default EventBus.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.PrizesPacketsAdapter;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.bean.WalletListBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.event.PackageEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class PrizesPacketsFragment extends BaseMainFragment {

    /**
     * Code carried in every PackageEvent this fragment posts for a picked coupon.
     */
    public static final int RESULT_CODE = 80;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page response whose code was OK. setData draws its rows, and onLoadMoreRequested reads
     * curPage and maxPage from it. It stays null until the first OK reply.
     */
    private WalletListBean bean;
    private PrizesPacketsAdapter adapter;
    /**
     * Length of the investment term, in units given by type. getData converts it to days before
     * sending.
     */
    private int term;
    private String type;

    /**
     * Sent unchanged as lower_limit_money in every list request.
     */
    private String investMoney;

    public PrizesPacketsFragment() {
    }

    /**
     * type is the term unit and term is the term length. They are stored under "data" and "id", and
     * initData reads them back under those keys.
     */
    public static PrizesPacketsFragment newInstance(String type,int term,String investMoney) {
        Bundle args = new Bundle();
        args.putString("data", type);
        args.putInt("id", term);
        args.putString("investMoney",investMoney);
        PrizesPacketsFragment fragment = new PrizesPacketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected View setStatusBarView() {
        return null;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // any other way fails here.
        type = getArguments().getString("data");
        term = getArguments().getInt("id");
        investMoney=getArguments().getString("investMoney");
    }

    @Override
    protected void initView() {
        super.initView();
        setRefreshStyle();
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always reloads page 1 with isLoad false, so setData replaces the
                // adapter's rows instead of appending to them.
                getData(false,1);
            }
        });

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits until the fragment is first shown, so type, term and investMoney
        // are already set by initData.
        getData(false,1);

    }

    /**
     * isLoad true marks a load-more call whose rows are appended. pageNum is 1 for a fresh load,
     * or curPage + 1 from the load-more listener.
     */
    private void getData(final boolean isLoad, int pageNum) {
        try {
            final JSONObject object = new JSONObject();
            // Sends the term in days. With type "MONTH", each month counts as 30 days, so term 3
            // sends 90. With a null, empty or any other type, the term is sent unchanged.
            if (TextUtils.isEmpty(type)){
                object.put("coupon_loanDays", term);
            }else {
                if (type.equals("MONTH")){
                    object.put("coupon_loanDays", term*30);
                }else {
                    object.put("coupon_loanDays", term);
                }
            }
            object.put("lower_limit_money",investMoney);

            object.put("isUse", "N");
            object.put("is_invest",true);
            // Paging and sort order go in the query string, and the coupon filters go in the JSON
            // body.
            HttpUtils.postRequest(_mActivity, "userCoupons/listLoggedUserCoupon" +
                    "?pageSize=" + Constant.PAGE_SIZE + "&" + "pageNum=" + pageNum + "&" + "sortField=" + "is_use" + "&" + "sortOrder="
                    + 1, object, new LoadHandler() {
                @Override
                public void onSuccess(String data) {
                    // Only an OK page replaces bean, which load-more reads its page numbers from.
                    WalletListBean page = GsonUtils.json2Bean(data, WalletListBean.class);
                    if (page.code.equals("OK")) {
                        bean = page;
                        setData(isLoad);
                    } else {
                        ToastUtils.showShort(page.message);
                    }
                    // Both spinners are stopped whatever the reply code, so a non-OK reply does
                    // not leave the refresh header or load-more footer running.
                    refreshLayout.finishRefreshing();
                    if (adapter!=null){
                        adapter.loadMoreComplete();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (t != null) {
                        ToastUtils.showShort(t.getMessage());
                    }
                    refreshLayout.finishRefreshing();
                    if (adapter!=null){
                        // After a failed request the adapter is marked as having no more pages, so
                        // scrolling to the end does not retry.
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onLogin() {
                    refreshLayout.finishRefreshing();
                    if (adapter!=null){
                        adapter.loadMoreEnd();
                    }
                }
            });
        } catch (JSONException e) {
            // When building the JSON body fails, no request is sent and the refresh header is not
            // finished.
            e.printStackTrace();
        }
    }


    private void setRefreshStyle() {
        // The layout's own load-more is off. Paging comes only from the adapter listener set in
        // addListener.
        refreshLayout.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(_mActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);
    }

    private void setData(boolean isLoad) {
        // A reply without data or rows leaves the list as it was.
        if (bean != null && bean.data != null && bean.data.rows != null) {
            if (isLoad){
                // The adapter already exists on this path, because load-more calls come only from
                // the listener attached to that adapter.
                adapter.addData(bean.data.rows);
            }else {
                // The first non-load reply creates the layout manager, adapter and listeners once.
                // Later refreshes only swap the rows.
                if (adapter==null){
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new PrizesPacketsAdapter(R.layout.item_prizes_packets_layout,bean.data.rows);
                    // Load-more fires when the list is within one item of its end.
                    adapter.setPreLoadNumber(1);
                    recyclerView.setAdapter(adapter);
                    addListener();
                }else {
                    adapter.setNewData(bean.data.rows);
                }
            }


        }
    }

    private void addListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // bean always holds the latest OK page response, so curPage is the last page loaded.
                // Requests stop once it reaches maxPage.
                int curPage = bean.data.curPage;
                // For example, curPage 2 with maxPage 3 requests page 3, while curPage 3 ends
                // load-more.
                if (curPage < bean.data.maxPage) {
                    getData(true, curPage + 1);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        },recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WalletListBean.DataBean.RowsBean rowsBean = (WalletListBean.DataBean.RowsBean) adapter.getItem(position);
                // A coupon is selectable only while its isUse name is "N" and both dates are
                // present. The current time must also lie between generateTime and endDate,
                // inclusive. A coupon that ended yesterday, or one with an empty endDate, posts
                // nothing.
                if (rowsBean.isUse!=null&&!TextUtils.isEmpty(rowsBean.isUse.name)&&rowsBean.isUse.name.equals("N")) {
                    if (!TextUtils.isEmpty(rowsBean.generateTime)&&!TextUtils.isEmpty(rowsBean.endDate)) {
                        // Both date strings are parsed with TimeUtils' default pattern before
                        // being compared with the current time.
                        long startTime = TimeUtils.string2Millis(rowsBean.generateTime);
                        long endTime = TimeUtils.string2Millis(rowsBean.endDate);
                        long currentTime = TimeUtils.getNowMills();
                        if (startTime<=currentTime&&currentTime<=endTime){
                            EventBus.getDefault().post(new PackageEvent(RESULT_CODE, rowsBean));
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves back handling to the hosting container.
        return false;
    }

}
