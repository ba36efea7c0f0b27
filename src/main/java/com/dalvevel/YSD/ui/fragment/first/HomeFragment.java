/*
 * Home screen: shows account totals, a banner carousel and shortcut tiles. Each time it becomes
 * visible with a stored phone and password, it posts to the index endpoint, stores the parsed
 * result in App.bean and fills the views through setData. The banner list is fetched only while
 * bannerBean is null. setData may then fetch an invest config for the invest label, may open the
 * customer-service chat once, and passes the user id to a Handler that registers it as a push
 * alias, retrying every 60 seconds on result code 6002. Tile clicks post a StartBrotherEvent on
 * the activity-scoped bus, or call gotoLogin(false) when the user is not logged in.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.bean.BannerBean;
import com.dalvevel.YSD.bean.HomeBean;
import com.dalvevel.YSD.bean.InvestConfigBean;
import com.dalvevel.YSD.event.BottomBarEvent;
import com.dalvevel.YSD.event.OtherRefreshHeadEvent;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.ui.fragment.third.BonusFragment;
import com.dalvevel.YSD.ui.fragment.third.PacketFragment;
import com.dalvevel.YSD.ui.fragment.third.RegularCouponFragment;
import com.dalvevel.YSD.utils.GlideImageLoader;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

//首页
public class HomeFragment extends BaseMainFragment implements View.OnClickListener {

    @ViewInject(R.id.rl_statistics)
    private RelativeLayout rl_statistics;//数据统计

    @ViewInject(R.id.yesterdayIncome)
    private TextView yesterdayIncome;//昨日收益

    @ViewInject(R.id.tv_money)
    private TextView tv_money;//资金总额

    @ViewInject(R.id.rl_balance)
    private RelativeLayout rl_balance;//账户余额

    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;//账户余额

    @ViewInject(R.id.rl_bonu)
    private RelativeLayout rl_bonu;//奖励收益

    @ViewInject(R.id.tv_bonu)
    private TextView tv_bonu;//奖励收益

    @ViewInject(R.id.rl_invest)
    private RelativeLayout rl_invest;//立即投资

    @ViewInject(R.id.tv_invest)
    private TextView tv_invest;//投资总额

    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;//充值

    @ViewInject(R.id.tv_withdraw)
    private TextView tv_withdraw;//提现

    @ViewInject(R.id.fl_notice)
    private RelativeLayout fl_notice;//系统消息

    /**
     * setData shows this dot when the server's notice time is later than the stored bellTime. A
     * click on fl_notice hides it.
     */
    @ViewInject(R.id.dot)
    private View dot;//红点

    @ViewInject(R.id.rl_bonus)
    private RelativeLayout rl_bonus;//好友奖励

    @ViewInject(R.id.tv_bonus)
    private TextView tv_bonus;//好友奖励

    @ViewInject(R.id.rl_packet)
    private RelativeLayout rl_packet;//红包

    @ViewInject(R.id.tv_envelopes)
    private TextView tv_envelopes;//红包

    @ViewInject(R.id.rl_coupon)
    private RelativeLayout rl_coupon;//加息券

    @ViewInject(R.id.tv_coupon)
    private TextView tv_coupon;//加息券

    @ViewInject(R.id.head)
    private ImageView head;//头像

    @ViewInject(R.id.banner)
    private Banner banner;//广告栏

    /**
     * Read from the "data" argument in initData. setData sets it back to false after opening the
     * chat once.
     */
    private boolean openChat;//是否打开客服聊天

    /**
     * Cached invest config. setData reuses it only when its code is "OK" and data is non-null, and
     * fetches it again otherwise.
     */
    private InvestConfigBean configBean;

    /**
     * Also serves as a "banners loaded" flag, because onSupportVisible requests banners only while
     * it is null. onFailure never assigns it, so a failed request is retried on the next visit.
     */
    private BannerBean bannerBean;

    private static final int MSG_SET_ALIAS = 1001;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_SET_ALIAS is handled. msg.obj must be the alias String, and it is
            // registered with null tags.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(UIUtils.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> set) {
            // Code 0 and any code other than 6002 end the attempt. 6002 re-queues the same alias
            // after 1000 * 60 = 60,000 ms, so the retries repeat until another code comes back or
            // onDestroyView clears the queue.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * The flag is stored under the key "data", the same key initData reads, so both must change
     * together.
     */
    public static HomeFragment newInstance(boolean openChat) {
        Bundle args = new Bundle();
        args.putBoolean("data", openChat);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected View setStatusBarView() {
        return null;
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
    protected void setListener() {
        // onClick dispatches on view id, so a new clickable view needs a setOnClickListener here
        // and a matching case there.
        super.setListener();
        rl_statistics.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        rl_invest.setOnClickListener(this);
        rl_bonus.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
        fl_notice.setOnClickListener(this);
        rl_packet.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_bonu.setOnClickListener(this);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerBean.data.rows in the same order the image URLs were
                // built in getBannerData. The appended text begins with "&", so it forms a valid
                // query only when the row url already has one: for example, "page?id=3" becomes
                // "page?id=3&showHeader=0&showFooter=0".
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("", bannerBean.data.rows.get(position).url+"&showHeader=0&showFooter=0")));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers on the global default bus so that refreshHead receives OtherRefreshHeadEvent.
        // The matching unregister is in onDestroyView, and greenrobot EventBus throws if an object
        // is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
        // getArguments() is non-null only when the fragment was built through newInstance.
        openChat = getArguments().getBoolean("data");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The stored credentials are only checked for presence. When both are non-empty, the
        // totals are refetched on every return to this page, so changes made in pages opened from
        // here appear.
        String phone = SPUtils.getInstance().getString("phone");
        String password = SPUtils.getInstance().getString("password");
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            getData();
        }
        // Banners load once per fragment instance unless a request fails or returns a non-OK code.
        if (bannerBean == null){
            getBannerData();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }


    @Override
    public void onClick(View view) {
        // Every case except fl_notice checks App.getIsLogin() first and falls back to
        // gotoLogin(false).
        switch (view.getId()) {
            case R.id.rl_statistics:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(StatisticsFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.rl_balance:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BalanceFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.rl_invest:
                if (App.getIsLogin()) {
                    // With no cached App.bean data, or with a positive invested sum, the invest
                    // list opens. A sum of zero or less instead posts BottomBarEvent(1) on the
                    // global bus rather than the activity-scoped one.
                    if (App.bean == null|| App.bean.data == null){
                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(MyInvestFragment.newInstance()));
                    }else {
                        if (App.bean.data.sumInvestMoney > 0){
                            EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(MyInvestFragment.newInstance()));
                        }else {
                            EventBus.getDefault().post(new BottomBarEvent(1));
                        }
                    }
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.rl_bonus:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(HomeBonusFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.tv_pay:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(RechargeFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.tv_withdraw:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WithdrawFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.fl_notice:
                // Saving the current time as bellTime makes setData hide the dot for notices up to
                // now. For example, with bellTime 1000, a parsed notice time of 900 hides the dot
                // and 1200 shows it.
                dot.setVisibility(View.GONE);
                SPUtils.getInstance().put("bellTime", TimeUtils.getNowMills());
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(NoticeFragment.newInstance()));
                break;
            case R.id.rl_packet:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(PacketFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.rl_coupon:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(RegularCouponFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.rl_bonu:
                if (App.getIsLogin()) {
                    EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BonusFragment.newInstance()));
                } else {
                    gotoLogin(false);
                }
                break;
        }
    }

    private void getData() {
        HttpUtils.postRequest(_mActivity, "indexControl/index", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                HomeBean bean = GsonUtils.json2Bean(data, HomeBean.class);
                // A bean whose code is "OK" becomes App.bean, which onClick and setAlias read
                // afterwards.
                if (bean.code.equals("OK")) {
                    App.bean = bean;
                    setData(bean);
                } else {
                    ToastUtils.showShort(bean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // An error message is shown only when a throwable is given. A null one and onLogin
                // both do nothing.
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
            }

            @Override
            public void onLogin() {
            }
        });
    }

    private void getBannerData() {
        try {
            JSONObject object = new JSONObject();
            // The body selects the banner pictures of the index page, and the query string sorts
            // them by seq_num.
            object.put("type", "banner");
            object.put("outId", "index");

            HttpUtils.postRequest(_mActivity, "pictures/list?sortField=seq_num&sortOrder=1", object,new LoadHandler() {
                @Override
                public void onSuccess(String data) {
                    // Assigned before the code is checked, so a non-OK response is held only until
                    // the else branch resets it.
                    bannerBean = GsonUtils.json2Bean(data, BannerBean.class);
                    if (bannerBean.code.equals("OK")){
                        if (bannerBean.data!=null && bannerBean.data.rows!=null){
                            List<String> mData = new ArrayList<>();
                            for (BannerBean.DataBean.RowsBean value : bannerBean.data.rows) {
                                // Each relative pictureUrl gets the host prefix. mData keeps the
                                // order of rows, which OnBannerClick relies on.
                                mData.add("http://www.finance-app.example"+value.pictureUrl);
                            }
                            // The carousel advances every 5000 ms.
                            banner.setImages(mData)
                                    .setImageLoader(new GlideImageLoader())
                                    .setIndicatorGravity(7)
                                    .setDelayTime(5000)
                                    .start();
                        }
                    } else {
                        // Asked again the next time the page shows.
                        bannerBean = null;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }

                @Override
                public void onLogin() {

                }
            });

        } catch (JSONException e) {
            // Only the put calls can throw here, so when this runs no request has been sent.
            e.printStackTrace();
        }
    }

    private void setData(HomeBean bean) {
        HomeBean.DataBean data = bean.data;
        // Yesterday's income is shown without a unit, amounts get the 元 suffix, and the coupon
        // count gets 张.
        yesterdayIncome.setText("" + NumberUtils.round(data.yesterdayIncome));
        tv_money.setText(NumberUtils.round(data.sumMoney) + "元");
        tv_balance.setText(NumberUtils.round(data.accountBalance) + "元");
        tv_bonus.setText(NumberUtils.round(data.sumInviteBonus) + "元");
        tv_envelopes.setText(NumberUtils.round(data.couponMoney) + "元");
        tv_coupon.setText(data.addInterestTickets + "张");
        tv_bonu.setText(NumberUtils.round(data.bonusBalance) + "元");

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_head);
        // The avatar path comes from App.user, not from this response. ic_head is shown while the
        // image loads.
        Glide.with(UIUtils.getContext()).load("http://www.finance-app.example" + App.user.data.photo).apply(options).into(head);

        long bellTime = SPUtils.getInstance().getLong("bellTime");
        if (TextUtils.isEmpty(data.time)) {
            dot.setVisibility(View.GONE);
        } else {
            // The notice time string is converted to milliseconds so it can be compared with the
            // saved bellTime.
            long time = TimeUtils.string2Millis(data.time);//毫秒
            if (time > bellTime) {
                dot.setVisibility(View.VISIBLE);
            } else {
                dot.setVisibility(View.GONE);
            }
        }
        // A positive invested sum is shown as an amount. Otherwise the label comes from
        // configBean, which is fetched when it is missing or was not "OK".
        if (data.sumInvestMoney > 0) {
            tv_invest.setText(NumberUtils.round(data.sumInvestMoney) + "元");
        } else {
            if (configBean != null) {
                if (configBean.code.equals("OK") && configBean.data != null) {
                    tv_invest.setText(configBean.data.name);
                } else {
                    getInvestConfigData();
                }
            } else {
                getInvestConfigData();
            }
        }
        // Cleared before the chat opens so that later refreshes do not open it again.
        if (openChat) {
            openChat = false;
            openServiceActivity();
        }
        // Runs on every successful refresh, so the push alias is registered again each time the
        // page becomes visible.
        setAlias();
    }

    private void setAlias() {
        // Reads userId from App.bean, which getData assigned just before calling setData.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, App.bean.data.userId));
    }

    private void openServiceActivity() {
        try {
            // Only a logged-in user gets a chat. The profile is sent as a JSON array of key/value
            // entries: real_name, mobile_phone and an avatar URL.
            if (App.getIsLogin()) {
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = App.user.data.userId;
                JSONArray array = new JSONArray();
                JSONObject nameEntry = new JSONObject();
                nameEntry.put("key", "real_name");
                nameEntry.put("value", App.user.data.realname);
                JSONObject phoneEntry = new JSONObject();
                phoneEntry.put("key", "mobile_phone");
                phoneEntry.put("value", App.user.data.phone);
                JSONObject avatarEntry = new JSONObject();
                avatarEntry.put("key", "avatar");
                avatarEntry.put("value", "http://www.finance-app.example" + App.user.data.photo);
                array.put(nameEntry);
                array.put(phoneEntry);
                array.put(avatarEntry);
                userInfo.data = array.toString();

                Unicorn.setUserInfo(userInfo);


                ConsultSource source = new ConsultSource("", "首页", "");
                Unicorn.openServiceActivity(_mActivity, "在线客服", source);
                // An empty Intent has no extras, so anything that reads the activity's intent
                // after this sees none.
                _mActivity.setIntent(new Intent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getInvestConfigData() {
        // configBean is kept whatever its code, so the next setData call can decide whether to
        // reuse or refetch it.
        HttpUtils.getRequest(_mActivity, "configs/max_current_fee", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                configBean = GsonUtils.json2Bean(data, InvestConfigBean.class);
                if (configBean.code.equals("OK")) {
                    tv_invest.setText(configBean.data.name);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHead(OtherRefreshHeadEvent event) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_head);
        Glide.with(UIUtils.getContext()).load("http://www.finance-app.example" + App.user.data.photo).apply(options).into(head);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and dropping queued alias messages stop the bus and the 60-second retries
        // from reaching this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }
}
