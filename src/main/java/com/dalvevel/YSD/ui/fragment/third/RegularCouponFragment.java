/*
 * Lists the signed-in user's interest coupons for regular products under three radio tabs: unused,
 * used and expired. getData() asks the server for one page of up to 1000 coupons. setData() sorts
 * the rows on a worker thread into three new lists, and the handler swaps them into the fields on
 * its own thread before setAdapter() shows the list for the current type. A tab change shows its
 * cached list and fetches only when that list is empty, while pull-to-refresh always refetches.
 * setAdapter() uses adapter, so initView must have built it before the radio check in setListener
 * fires.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.RegularCouponAdapter;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.RegularCouponBean;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

//定期产品的加息劵
public class RegularCouponFragment extends BaseBackFragment {
    @Override
    protected int setLayoutId() {
        return R.layout.coupon_layout;
    }

    /**
     * No arguments are placed in the Bundle or read back.
     */
    public static RegularCouponFragment newInstance() {
        Bundle args = new Bundle();

        RegularCouponFragment fragment = new RegularCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;//刷新数据
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.back)
    private ImageView back;

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected View setStatusBarView() {
        // The layout's statusBar view is handed to the base class for status bar handling.
        return statusBar;
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("加息劵");
        setRefreshStyle();
        // The list is vertical and its adapter starts empty; rows arrive only once a tab change or
        // a refresh runs getData().
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RegularCouponAdapter(R.layout.item_regular_coupon_layout);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.setPreLoadNumber(1);

        recyclerView.setAdapter(adapter);


    }


    @ViewInject(R.id.rg)
    private RadioGroup radioGroup;   //三个类型筛选器
    @ViewInject(R.id.rb_noUse)
    private RadioButton rb_noUse;
    private RegularCouponAdapter adapter;

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The ids map to type values that do not follow tab order: unused 0, used 1,
                // expired 2. For example, switching to the expired tab while overdueData is empty
                // calls getData(), and its reply refills all three lists. A later switch to the
                // used tab then shows cached rows without a request, while a category that really
                // has no coupons requests again on every switch.
                switch (checkedId) {
                    case R.id.rb_noUse://未使用
                        type = 0;
                        setAdapter(type);
                        if (noUseData.size() == 0) {
                            getData();
                        }
                        break;
                    case R.id.rb_overdue://已过期
                        type = 2;
                        setAdapter(type);
                        if (overdueData.size() == 0) {
                            getData();
                        }
                        break;
                    case R.id.rb_use://已使用
                        type = 1;
                        setAdapter(type);
                        if (useData.size() == 0) {
                            getData();
                        }
                        break;
                }
            }
        });
        // Checking rb_noUse fires the listener above, which sets type 0 and, with noUseData still
        // empty, makes the first request; RadioGroup skips the event if that button was already
        // checked.
        radioGroup.check(rb_noUse.getId());


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
    }

    /**
     * Any type other than 0, 1 or 2 leaves the adapter showing what it already had.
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

    //请求服务器数据
    private void getData() {
        // The query fixes page 1 with pageSize 1000, sorted on is_use, and no further pages are
        // requested. Every callback, onLogin included, calls finishRefreshing, so the pull-down
        // header closes whatever the outcome.
        HttpUtils.postRequest(_mActivity, "userRegularInterestCoupons/listLoggedUserRegularInterestCoupon?pageSize=1000&pageNum=1&sortField=is_use&sortOrder=1", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                // The parsed reply replaces the shared bean field, which setData() then reads.
                bean = GsonUtils.json2Bean(data, RegularCouponBean.class);

                if (bean.code.equals("OK")) {
                    setData();

                } else {
                    ToastUtils.showShort(bean.message);
                }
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


    /**
     * Starts at 0 and is set by the tab listener. setData uses the value current when its result
     * is posted, not the one from when the request began.
     */
    int type;//0.未使用 1.已使用 2.已过期

    private RegularCouponBean bean;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * setData() uses it to run the list swap there.
     */
    Handler handler = new Handler();


    /**
     * setData() replaces these fields with whole new lists rather than filling them in place; the
     * tab listener checks their sizes to decide whether to fetch.
     */
    List<RegularCouponBean.DataBean.RowsBean> useData = new ArrayList<>();//已使用

    List<RegularCouponBean.DataBean.RowsBean> noUseData = new ArrayList<>();//未使用
    List<RegularCouponBean.DataBean.RowsBean> overdueData = new ArrayList<>();//已过期

    /**
     * Does nothing unless bean, bean.data and bean.data.rows are all non-null, so a reply missing
     * any of them leaves the current lists and adapter as they were.
     */
    private void setData() {
        if (bean != null) {
            if (bean.data != null) {
                if (bean.data.rows != null) {
                    final List<RegularCouponBean.DataBean.RowsBean> rows = bean.data.rows;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 新建三个列表，在主线程换下适配器正在显示的列表
                                final List<RegularCouponBean.DataBean.RowsBean> useData = new ArrayList<>();
                                final List<RegularCouponBean.DataBean.RowsBean> noUseData = new ArrayList<>();
                                final List<RegularCouponBean.DataBean.RowsBean> overdueData = new ArrayList<>();
                                // Rows whose isUse.name is Y go to used (type 1). Rows with N are
                                // split by endDate: a current time later than the parsed end time
                                // means expired (type 2), otherwise unused (type 0), so a coupon
                                // ending exactly now still counts as unused. Rows with a null
                                // isUse, an empty or other name, or N with an empty endDate go
                                // into no list. If endDate does not fit the default pattern of
                                // TimeUtils, string2Millis gives -1 and the row counts as expired.
                                for (RegularCouponBean.DataBean.RowsBean rowsBean : rows) {
                                    if (rowsBean.isUse != null) {
                                        if (!TextUtils.isEmpty(rowsBean.isUse.name)) {
                                            if (rowsBean.isUse.name.equals("Y")) {//已使用
                                                rowsBean.type = 1;
                                                useData.add(rowsBean);
                                            } else if (rowsBean.isUse.name.equals("N")) {//未使用
                                                if (!TextUtils.isEmpty(rowsBean.endDate)) {
                                                    if (TimeUtils.getNowMills() > TimeUtils.string2Millis(rowsBean.endDate)) {//已过期
                                                        rowsBean.type = 2;
                                                        overdueData.add(rowsBean);
                                                    } else {    //未过期
                                                        rowsBean.type = 0;
                                                        noUseData.add(rowsBean);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                                // The new lists are assigned and shown on the handler's thread,
                                // using whichever tab type is current at that moment.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RegularCouponFragment.this.useData = useData;
                                        RegularCouponFragment.this.noUseData = noUseData;
                                        RegularCouponFragment.this.overdueData = overdueData;
                                        setAdapter(type);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();


                }

            }
        }

    }


    //刷新样式设置
    private void setRefreshStyle() {
        // Load-more is switched off, so pull-down is the only gesture here that calls getData();
        // setTargetView points the layout at the coupon list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new ProgressLayout(_mActivity));
        refreshLayout.setFloatRefresh(true);
        // 设置是否开启越界回弹功能
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);// 顶部刷新头的高度
        refreshLayout.setMaxHeadHeight(240);//最大高度
        refreshLayout.setTargetView(recyclerView);
    }


}
