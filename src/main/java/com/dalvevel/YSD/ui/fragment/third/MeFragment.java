/*
 * Runs the account screen. It shows the cached user's avatar, phone, level and signature, turns
 * taps on menu rows into navigation requests, and mirrors two server-side authorisations in the
 * bid and debt switches. Each target fragment is wrapped in a StartBrotherEvent and posted on the
 * activity-scoped bus rather than opened here. Switch state comes from getSignData, which runs
 * whenever the fragment becomes visible and on pull-to-refresh. Turning a switch on, or tapping
 * the bank-password row, first fetches the card list through getBankData, and only a bound card
 * lets the flow go on to autoSign or resetPassword.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.bean.BankBean;
import com.dalvevel.YSD.bean.BindingBean;
import com.dalvevel.YSD.bean.SignBean;
import com.dalvevel.YSD.event.ExamEvent;
import com.dalvevel.YSD.event.FinishEvent;
import com.dalvevel.YSD.event.OtherRefreshHeadEvent;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.UIUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.qiyukf.unicorn.api.Unicorn;


import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * Implements View.OnClickListener itself so that every clickable row and label shares the one
 * onClick dispatcher, which branches on the view id.
 */
public class MeFragment extends BaseMainFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.tv_autograph)
    private TextView tv_autograph;
    @ViewInject(R.id.tv_logout)
    private TextView tv_logout;

    @ViewInject(R.id.rl_info)
    private RelativeLayout rl_info;
    @ViewInject(R.id.rl_bank)
    private RelativeLayout rl_bank;
    @ViewInject(R.id.rl_gestureLock)
    private RelativeLayout rl_gestureLock;
    @ViewInject(R.id.rl_evaluate)
    private RelativeLayout rl_evaluate;
    @ViewInject(R.id.rl_about)
    private RelativeLayout rl_about;
    @ViewInject(R.id.rl_password)
    private RelativeLayout rl_password;
    @ViewInject(R.id.rl_service)
    private RelativeLayout rl_service;
    @ViewInject(R.id.rl_plan)
    private RelativeLayout rl_plan;
    @ViewInject(R.id.tv_evaluation)
    private TextView tv_evaluation;
    @ViewInject(R.id.tv_coupon)
    private TextView tv_coupon;
    @ViewInject(R.id.tv_bonus)
    private TextView tv_bonus;
    @ViewInject(R.id.tv_packet)
    private TextView tv_packet;
    @ViewInject(R.id.tv_ticket)
    private TextView tv_ticket;
    @ViewInject(R.id.iv_edit)
    private ImageView iv_edit;
    @ViewInject(R.id.head)
    private ImageView head;
    /**
     * On when the account record holds a non-empty signAutoBidOutSerialNo; set by getSignData and
     * switched off again by any unsuccessful autoSign result.
     */
    @ViewInject(R.id.switch_bid)
    private SwitchView switchBid;
    /**
     * On when the account record holds a non-empty signCreditTransferOutSerialNo; it shares every
     * reset path with switchBid.
     */
    @ViewInject(R.id.switch_debt)
    private SwitchView switchDebt;
    @ViewInject(R.id.rl_bank_password)
    private RelativeLayout rl_bank_password;
    /**
     * Pull-to-refresh here reloads only the two switch states; the profile fields filled in
     * onLazyInitView are not reloaded by it.
     */
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads from it.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        //设置布局
        return R.layout.fragment_me;
    }

    @Override
    protected View setStatusBarView() {
        //获取状态栏
        return null;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        //是否设置状态栏
        return true;
    }

    @Override
    protected boolean statusBarDarkFont() {
        //状态栏字体是否为黑色
        return false;
    }

    @Override
    protected void initData() {
        //初始化数据
        super.initData();
    }

    @Override
    protected void initView() {
        //初始化控件
        super.initView();
        // Registers on the global EventBus, not the activity-scoped bus used for posting, so exam
        // and refreshHead receive their events; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        setRefreshStyle();
    }

    @Override
    protected void setListener() {
        //设置控件的点击事件
        super.setListener();
        rl_plan.setOnClickListener(this);
        tv_packet.setOnClickListener(this);
        tv_coupon.setOnClickListener(this);
        tv_bonus.setOnClickListener(this);
        tv_ticket.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_evaluate.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
        rl_gestureLock.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rl_info.setOnClickListener(this);
        rl_bank_password.setOnClickListener(this);
        // A pull gesture re-reads the authorisation states, and each getSignData callback ends the
        // refresh so the header collapses.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getSignData();
            }
        });
        // Turning the bid switch on starts the bank-card check with flag 2 and the authorisation
        // path; turning it off sends no request.
        switchBid.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                getBankData(2, "mkUserAccounts/businessAuth?success_url=/user/accountOverview.html");
            }

            @Override
            public void toggleToOff(SwitchView v) {
            }
        });
        // Same flow as the bid switch but with flag 1; getBankData only tests for flag 3, so flags
        // 1 and 2 both continue to autoSign with the same path.
        switchDebt.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                getBankData(1, "mkUserAccounts/businessAuth?success_url=/user/accountOverview.html");
            }

            @Override
            public void toggleToOff(SwitchView v) {
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the switch states every time the fragment becomes visible, so a state changed on
        // another screen shows when the user returns.
        getSignData();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Profile fields come from the cached App.user; when it is null the header keeps its
        // layout defaults and no image request is made.
        if (App.user != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.ic_head);
            // The stored photo value is appended to a fixed host address; the ic_head placeholder
            // shows while the image loads.
            Glide.with(UIUtils.getContext()).load("http://www.company.example" + App.user.data.photo).apply(options).into(head);
            tv_phone.setText(App.user.data.phone);
            tv_user.setText(App.user.data.userLevel);
            tv_autograph.setText(App.user.data.comment);
            // The evaluation label is shown only while the user's evaluation flag is true; exam
            // repeats this check when an ExamEvent arrives.
            if (App.user.data.evaluation) {
                tv_evaluation.setVisibility(View.VISIBLE);
            } else {
                tv_evaluation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches only wrap a new fragment instance in a StartBrotherEvent; the two web rows
        // pass a title and page address to WebViewFragment.
        switch (v.getId()) {
            case R.id.rl_info:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("信息披露", "http://www.company.example/showInfo/infoDisclosure.html?showHeader=0&showFooter=0")));
                break;
            case R.id.rl_bank:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BankCardFragment.newInstance(false)));
                break;
            case R.id.rl_gestureLock:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(SetGestureLockFragment.newInstance(false)));
                break;
            case R.id.rl_evaluate:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(ExamFragment.newInstance()));
                break;
            case R.id.rl_about:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(AboutFragment.newInstance(null, null,"about")));
                break;
            case R.id.rl_password:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(ResetPasswordFragment.newInstance("修改密码")));
                break;
            case R.id.rl_service:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(RootServiceFragment.newInstance()));
                break;
            case R.id.rl_plan:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(PlanFragment.newInstance()));
                break;
            case R.id.tv_coupon:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(RegularCouponFragment.newInstance()));
                break;
            case R.id.tv_bonus:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BonusFragment.newInstance()));
                break;
            case R.id.tv_packet:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(PacketFragment.newInstance()));
                break;
            case R.id.tv_ticket:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(TicketFragment.newInstance()));
                break;
            case R.id.iv_edit:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(UserInfoFragment.newInstance()));
                break;
            case R.id.tv_user:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("升级说明", "http://www.company.example/updateNotes.html?showHeader=0&showFooter=0")));
                break;
            case R.id.tv_logout:
                // Logout clears every value in SPUtils' default preferences, then the in-memory
                // session and the Unicorn session, before opening login and posting FinishEvent on
                // the activity bus.
                SPUtils.getInstance().clear();
                App.logout();
                Unicorn.logout();
                gotoLogin(true);
                EventBusActivityScope.getDefault(_mActivity).post(new FinishEvent());
                break;
            case R.id.rl_bank_password:
                // Flag 3 makes getBankData continue to resetPassword once a card is found, so the
                // empty url is never used on this path.
                getBankData(3, "");
                break;
        }
    }


    /**
     * Confirms the user has a bound card before any step that needs one, testing only the cardNo
     * of the first card returned. With a non-empty cardNo, flag 3 continues to resetPassword and
     * any other flag to autoSign(url); for example flag 2 calls autoSign with the switch's path.
     * An empty or missing list, or a blank first cardNo, shows the binding_card toast and opens
     * BankCardFragment instead.
     */
    private void getBankData(int flag, String url) {
        HttpUtils.getRequest(_mActivity, "bankCards/getMyBankCard", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BankBean bean = GsonUtils.json2Bean(data, BankBean.class);
                if (bean.code.equals("OK")) {
                    if (bean.data != null && bean.data.size() > 0 && !TextUtils.isEmpty(bean.data.get(0).cardNo)) {
                        if (flag == 3) {
                            resetPassword();
                        } else {
                            autoSign(url);
                        }
                    } else {
                        ToastUtils.showShort(R.string.binding_card);
                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BankCardFragment.newInstance(false)));
                    }
                } else {
                    // A non-OK code shows the server's message and stops the flow.
                    ToastUtils.showShort(bean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only the throwable's message is shown; a null throwable gives the user no
                // feedback.
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * Maps the account record onto the two switches: each serial number that is non-empty turns
     * its switch on, each empty one turns it off. A missing record, a non-OK code, a failure or a
     * login callback turns both switches off.
     */
    public void getSignData() {
        HttpUtils.getRequest(_mActivity, "mkUserAccounts/getByUserId", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                SignBean signBean = GsonUtils.json2Bean(data, SignBean.class);
                if (signBean.code.equals("OK")) {
                    if (signBean.data != null) {
                        if (TextUtils.isEmpty(signBean.data.signAutoBidOutSerialNo)) {
                            switchBid.setOpened(false);
                        } else {
                            switchBid.setOpened(true);
                        }
                        if (TextUtils.isEmpty(signBean.data.signCreditTransferOutSerialNo)) {
                            switchDebt.setOpened(false);
                        } else {
                            switchDebt.setOpened(true);
                        }
                    } else {
                        switchBid.setOpened(false);
                        switchDebt.setOpened(false);
                    }
                } else {
                    switchBid.setOpened(false);
                    switchDebt.setOpened(false);
                }
                // Reached after every success branch, so the pull header is dismissed even when
                // the code is not OK.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Ends the refresh before resetting the switches so a failed request does not
                // leave the header spinning.
                refreshLayout.finishRefreshing();
                switchBid.setOpened(false);
                switchDebt.setOpened(false);
            }

            @Override
            public void onLogin() {
                refreshLayout.finishRefreshing();
                switchBid.setOpened(false);
                switchDebt.setOpened(false);
            }
        });
    }

    /**
     * Requests the authorisation page for url and, when the response carries a non-empty data.url,
     * opens it in a WebViewFragment with an empty title. Any other outcome turns both switches
     * off, not only the one the user turned on, and a non-OK code also shows the server message.
     */
    public void autoSign(String url) {
        HttpUtils.getRequest(_mActivity, url, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BindingBean bean = GsonUtils.json2Bean(data, BindingBean.class);
                if (bean.code.equals("OK")) {
                    if (bean.data != null && !TextUtils.isEmpty(bean.data.url)) {
                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("", bean.data.url)));
                    } else {
                        switchBid.setOpened(false);
                        switchDebt.setOpened(false);
                    }
                } else {
                    switchBid.setOpened(false);
                    switchDebt.setOpened(false);
                    ToastUtils.showShort(bean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                switchBid.setOpened(false);
                switchDebt.setOpened(false);
            }

            @Override
            public void onLogin() {
                switchBid.setOpened(false);
                switchDebt.setOpened(false);
            }
        });
    }

    /**
     * 初始化加载动画
     */
    private void setRefreshStyle() {
        // Only pull-down refresh is enabled: the ProgressLayout header floats over the content,
        // over-scroll is off, the header rests at 140 while refreshing with a 240 drag limit, and
        // gestures are tracked against scrollView.
        refreshLayout.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(_mActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240f);
        refreshLayout.setTargetView(scrollView);
    }
    /**
     * Asks the server for the password reset page and opens the returned address in a
     * WebViewFragment. A missing address does nothing, a non-OK code shows the message, and the
     * failure and login callbacks give no feedback.
     */
    private void resetPassword() {
        HttpUtils.getRequest(_mActivity, "mkUserAccounts/resetJushiPassword?success_url=/user/accountOverview.html", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BindingBean bean = GsonUtils.json2Bean(data, BindingBean.class);
                if (bean.code.equals("OK")) {
                    if (bean.data != null && !TextUtils.isEmpty(bean.data.url)) {
                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("", bean.data.url)));
                    }
                } else {
                    ToastUtils.showShort(bean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * Runs on the main thread when an ExamEvent arrives and re-reads App.user's evaluation flag to
     * show or hide the evaluation label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exam(ExamEvent event) {
        if (App.user.data.evaluation) {
            tv_evaluation.setVisibility(View.VISIBLE);
        } else {
            tv_evaluation.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the avatar after another screen posts OtherRefreshHeadEvent, using the same
     * placeholder and host address as onLazyInitView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHead(OtherRefreshHeadEvent event) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_head);
        Glide.with(UIUtils.getContext()).load("http://www.company.example" + App.user.data.photo).apply(options).into(head);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initView, so the subscriber methods stop receiving events once
        // the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
