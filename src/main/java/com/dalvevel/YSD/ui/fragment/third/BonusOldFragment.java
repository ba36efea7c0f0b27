/*
 * Lists the user's bonus bills twenty per page in a RecyclerView, under a header row that holds a
 * back arrow, an invite link and the total bonus amount. The list request (getData) and the total
 * request (getMoneyData) run independently, both on entry and on every pull-to-refresh. The
 * header, and with it tv_allMoney, exists only after the first successful list page. So the total
 * is written by getMoneyData when the label already exists, or by addHeaderView from moneyBean
 * when the total arrived first. Further pages are requested by the adapter's load-more listener,
 * using the last page's curPage and maxPage.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.BonusAdapter;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BonusBean;
import com.dalvevel.YSD.bean.BonusMoneyBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.first.HomeBonusFragment;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * 奖金
 */
public class BonusOldFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Created lazily by setData on the first successful page and null until then, which is why the
     * callbacks check it before use.
     */
    private BonusAdapter adapter;
    /**
     * Holds only the most recently loaded page and is overwritten on each OK response; the
     * load-more listener reads its page counters.
     */
    private BonusBean bean;
    private BonusMoneyBean moneyBean;
    /**
     * Lives inside the inflated header, so it stays null until addHeaderView runs.
     */
    private TextView tv_allMoney;

    public static BonusOldFragment newInstance() {
        Bundle args = new Bundle();
        BonusOldFragment fragment = new BonusOldFragment();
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
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh always reloads page 1 in replace mode and fetches the total again.
                getData(false, 1);
                getMoneyData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        getData(false, 1);
        getMoneyData();
    }

    private void getData(final boolean isLoad, int pageNum) {
        // isLoad is true only for load-more calls; setData uses it to decide whether the rows are
        // appended or replace the list.
        HttpUtils.postRequest(_mActivity, "bonusBills/listLoggedBonusBill?pageSize=20&pageNum=" + pageNum + "&sortField=time&sortOrder=-1", new LoadHandler() {
            @Override
            public void onLogin() {
                // Stops the refresh spinner and marks load-more as ended, without touching the
                // list.
                refreshLayout.finishRefreshing();
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onSuccess(String data) {
                BonusBean page = GsonUtils.json2Bean(data, BonusBean.class);
                // bean is replaced only on an OK code, so a rejected page keeps the previous page
                // counters for the next load-more.
                if (page.code.equals("OK")) {
                    bean = page;
                    setData(isLoad);
                } else {
                    ToastUtils.showShort(page.message);
                }
                // Runs for both outcomes, so the spinner and the load-more footer are released
                // whenever a response arrives.
                refreshLayout.finishRefreshing();
                if (adapter != null) {
                    adapter.loadMoreComplete();
                }

            }



            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
                refreshLayout.finishRefreshing();
                // A failure reports load-more as ended, the same state as reaching the last page,
                // rather than complete.
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    private void getMoneyData() {
        HttpUtils.postRequest(_mActivity, "bonusBills/sumLoggedBonusMoney", new LoadHandler() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onSuccess(String data) {
                moneyBean = GsonUtils.json2Bean(data, BonusMoneyBean.class);
                if (moneyBean.code.equals("OK")) {
                    // On the first load the header may not exist yet. The value then stays in
                    // moneyBean, and addHeaderView applies it later.
                    if (tv_allMoney != null) {
                        tv_allMoney.setText("" + NumberUtils.round(moneyBean.data));
                    }

                } else {
                    ToastUtils.showShort(moneyBean.message);
                }
            }



            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
            }
        });
    }

    private void setRefreshStyle() {
        // The layout's own load-more is switched off; further pages come from the adapter's
        // listener registered in addListener.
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
        // If the page data or its rows are missing, the list is left as it is.
        if (bean != null && bean.data != null && bean.data.rows != null) {
            // isLoad is true only from the load-more listener, which addListener registers after
            // the adapter exists, so adapter is non-null on this branch.
            if (isLoad) {
                adapter.addData(bean.data.rows);
            } else {
                // On the first successful page the layout manager, adapter, header and listeners
                // are set up once. Later refreshes only swap the rows through setNewData.
                if (adapter == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new BonusAdapter(R.layout.item_bonus_layout, bean.data.rows);
                    adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                    // With a preload number of one, the load-more callback fires when the list is
                    // one item from its end.
                    adapter.setPreLoadNumber(1);
                    recyclerView.setAdapter(adapter);
                    addHeaderView();
                    addListener();
                } else {
                    adapter.setNewData(bean.data.rows);
                }
            }
        }
    }

    private void addHeaderView() {
        int count = adapter.getHeaderLayoutCount();
        // The count check stops repeated calls from stacking a second header.
        if (count == 0) {
            View headView = View.inflate(_mActivity, R.layout.header_bonus_layout, null);
            LinearLayout titlebar = (LinearLayout) headView.findViewById(R.id.titlebar);
            ImageView back = (ImageView) headView.findViewById(R.id.back);
            TextView title = (TextView) headView.findViewById(R.id.title);
            View line = headView.findViewById(R.id.line);
            titlebar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
            back.setImageDrawable(UIUtils.getDrawable(R.mipmap.ic_back_w));
            title.setTextColor(UIUtils.getColor(R.color.white));
            title.setText("奖金");
            line.setBackgroundColor(UIUtils.getColor(R.color.transparent));

            tv_allMoney = (TextView) headView.findViewById(R.id.tv_allMoney);
            TextView tv_invite = (TextView) headView.findViewById(R.id.tv_invite);
            tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invitation screen is opened by posting a StartBrotherEvent on the
                    // activity-scoped event bus, not by calling start() from this fragment.
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(HomeBonusFragment.newInstance()));
                }
            });
            // If the total arrived before the first list page, moneyBean already holds it, so the
            // label is filled here.
            if (moneyBean != null) {
                tv_allMoney.setText("" + NumberUtils.round(moneyBean.data));
            }
            // The header's back arrow goes to this fragment's onClick, which pops on R.id.back.
            back.setOnClickListener(this);
            adapter.addHeaderView(headView);
        }
    }

    /**
     * 设置监听
     */
    private void addListener() {
        //上拉加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, curPage 2 with maxPage 3 requests page 3 in append mode. Once
                // curPage reaches maxPage, load-more is ended instead.
                int curPage = bean.data.curPage;
                if (curPage < bean.data.maxPage) {
                    getData(true, curPage + 1);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        //条目监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

    }
}
