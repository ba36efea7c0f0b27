/*
 * Shows the logged-in user's coupons in three tabs (unused, used and expired) under a header that
 * holds a total value and the tab buttons. Once the enter animation ends, the list and header are
 * built and the total is requested. The first tab check in the header then fetches the list,
 * because that tab's list is still empty. getData parses the reply, setData sorts the rows off the
 * main thread and hands new lists back through handler, and setAdapter shows the list for the
 * current type. A pull-down reruns both requests.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.PacketAdapter;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BonusMoneyBean;
import com.dalvevel.YSD.bean.WalletListBean;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

//红包
public class PacketFragment extends BaseBackFragment implements View.OnClickListener {

    /**
     * Bound through the ViewInject annotation. initView and setListener use it, so it must be
     * bound by then.
     */
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Created in onEnterAnimationEnd and null before that. setAdapter and addHeaderView both need
     * it.
     */
    private PacketAdapter adapter;
    /**
     * Last parsed list reply; setData reads its rows.
     */
    private WalletListBean bean;
    /**
     * Last parsed total. It is kept so that addHeaderView can show a total that arrived before the
     * header existed.
     */
    private BonusMoneyBean moneyBean;
    /**
     * Null until addHeaderView runs, which is why the total callback checks it first.
     */
    private TextView tv_allMoney;

    /**
     * Created on the main thread, so what is posted to it runs there. This lets setData sort the
     * lists on a worker thread and still update the adapter on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Selected tab: 0 unused, 1 used, 2 expired. This is the same numbering setData writes into
     * each row's type. It starts at 0.
     */
    int type;
    /**
     * The three lists start empty so that the first tab check triggers a fetch. setData replaces
     * them with new lists rather than clearing them.
     */
    List<WalletListBean.DataBean.RowsBean> useData = new ArrayList<>();
    List<WalletListBean.DataBean.RowsBean> noUseData = new ArrayList<>();
    List<WalletListBean.DataBean.RowsBean> overdueData = new ArrayList<>();

    public static PacketFragment newInstance() {
        Bundle args = new Bundle();
        PacketFragment fragment = new PacketFragment();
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
        // Needs both injected views, since it sets the recycler view as the refresh target.
        setRefreshStyle();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // A pull-down fetches the list and the total again. Only the list request stops the
        // spinner.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData();
                getMoneyData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow lives in the header, and addHeaderView registers this fragment as its
            // listener.
            case R.id.back:
                pop();
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The adapter must exist before addHeaderView, which adds the header to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PacketAdapter(R.layout.item_packet_layout);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setAdapter(adapter);
        addHeaderView();
        getMoneyData();
    }

    private void getData() {
        // Asks for up to 1000 rows in one page sorted by use state. Load-more is turned off, so no
        // later page is ever requested.
        HttpUtils.postRequest(_mActivity, "userCoupons/listLoggedUserCoupon?pageSize=1000&pageNum=1&sortField=is_use&sortOrder=1", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                bean = GsonUtils.json2Bean(data, WalletListBean.class);
                if (bean.code.equals("OK")) {
                    setData();
                } else {
                    ToastUtils.showShort(bean.message);
                }
                // Each of the three callbacks stops the refresh spinner, whether the reply is OK,
                // an error or a login prompt.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLogin() {
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void getMoneyData() {
        HttpUtils.getRequest(_mActivity, "userCoupons/sumLoggedValue", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                moneyBean = GsonUtils.json2Bean(data, BonusMoneyBean.class);
                if (moneyBean.code.equals("OK")) {
                    if (tv_allMoney != null) {
                        // Updates the header only if it has been built. Otherwise addHeaderView
                        // shows moneyBean once it is.
                        tv_allMoney.setText(NumberUtils.round(moneyBean.data) + "");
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

            @Override
            public void onLogin() {

            }
        });
    }

    private void setRefreshStyle() {
        // Pull-down only; the list has no load-more.
        refreshLayout.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(_mActivity);
        refreshLayout.setHeaderView(header);
        // The header floats over the list while refreshing, with 140 as the normal height and 240
        // as the most a pull can stretch it.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);
    }

    /**
     * Splits the rows into three new tab lists on a background thread; the main thread then puts
     * them in place of the lists the adapter may be showing. A row with a null or empty isUse name
     * is dropped. So is an "N" row with no endDate, or any other isUse value.
     */
    private void setData() {
        if (bean != null && bean.data != null && bean.data.rows != null) {
            final List<WalletListBean.DataBean.RowsBean> rows = bean.data.rows;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // These local lists shadow the fields, so the worker thread never changes
                        // a list the adapter may be showing.
                        final List<WalletListBean.DataBean.RowsBean> useData = new ArrayList<>();
                        final List<WalletListBean.DataBean.RowsBean> noUseData = new ArrayList<>();
                        final List<WalletListBean.DataBean.RowsBean> overdueData = new ArrayList<>();
                        // Each row is read and tagged on the worker thread; the rows themselves
                        // come from the shared bean.
                        for (WalletListBean.DataBean.RowsBean value : rows) {
                            if (value.isUse != null && !TextUtils.isEmpty(value.isUse.name)) {
                                if (value.isUse.name.equals("Y")) {
                                    value.type = 1;
                                    useData.add(value);
                                } else if (value.isUse.name.equals("N") && !TextUtils.isEmpty(value.endDate)) {
                                    // endDate is parsed with TimeUtils' default pattern. Example:
                                    // an "N" row whose endDate is already past goes to expired
                                    // with type 2. One that ends later, or exactly now, stays
                                    // unused with type 0.
                                    if (TimeUtils.getNowMills() > TimeUtils.string2Millis(value.endDate)) {
                                        value.type = 2;
                                        overdueData.add(value);
                                    } else {
                                        value.type = 0;
                                        noUseData.add(value);
                                    }
                                }
                            }
                        }
                        // Shows the tab selected when the lists are put in place. If the user
                        // switched tabs while the request was running, that newer tab is the one shown.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PacketFragment.this.useData = useData;
                                PacketFragment.this.noUseData = noUseData;
                                PacketFragment.this.overdueData = overdueData;
                                setAdapter(type);
                            }
                        });
                    } catch (Exception e) {
                        // A failure here only prints the stack trace. The old lists stay in place
                        // and the screen does not change.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Hands the field list itself to the adapter. A type other than 0, 1 or 2 leaves the adapter
     * as it is.
     */
    private void setAdapter(int type) {
        if (type == 0) {
            adapter.setNewData(noUseData);
        } else if (type == 1) {
            adapter.setNewData(useData);
        } else if (type == 2) {
            adapter.setNewData(overdueData);
        }
    }

    private void addHeaderView() {
        // The header is added only once, even if this runs again.
        int count = adapter.getHeaderLayoutCount();
        if (count == 0) {
            View headView = View.inflate(_mActivity, R.layout.header_public_layout, null);
            LinearLayout titlebar = headView.findViewById(R.id.titlebar);
            ImageView back = headView.findViewById(R.id.back);
            TextView title = headView.findViewById(R.id.title);
            View line = headView.findViewById(R.id.line);
            titlebar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
            back.setImageDrawable(UIUtils.getDrawable(R.mipmap.ic_back_w));
            title.setTextColor(UIUtils.getColor(R.color.white));
            title.setText("红包");
            line.setBackgroundColor(UIUtils.getColor(R.color.transparent));

            // Kept in the field so later replies to the total request can update it.
            tv_allMoney = headView.findViewById(R.id.tv_allMoney);
            // Shows a total that came back before the header was built.
            if (moneyBean != null) {
                tv_allMoney.setText(NumberUtils.round(moneyBean.data) + "");
            }

            back.setOnClickListener(this);
            final RadioGroup radioGroup = headView.findViewById(R.id.rg);
            radioGroup.setVisibility(View.VISIBLE);
            adapter.addHeaderView(headView);
            // The chosen tab's list is shown at once; an empty one also triggers a new fetch.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_noUse:
                            type = 0;
                            setAdapter(type);
                            // Example: choosing Used while useData is empty shows an empty list
                            // and starts getData. setData then refills all three lists and shows
                            // whichever tab is selected by then. A tab that is empty on the server
                            // fetches again each time it is chosen.
                            if (noUseData.size() == 0) {
                                getData();
                            }
                            break;
                        case R.id.rb_use:
                            type = 1;
                            setAdapter(type);
                            if (useData.size() == 0) {
                                getData();
                            }
                            break;
                        case R.id.rb_overdue:
                            type = 2;
                            setAdapter(type);
                            if (overdueData.size() == 0) {
                                getData();
                            }
                            break;
                    }
                }
            });

            RadioButton button = headView.findViewById(R.id.rb_noUse);
            // The listener is already set, so this check runs it with type 0. noUseData is still
            // empty at that point, so this is what starts the first list fetch.
            radioGroup.check(button.getId());
        }
    }
}
