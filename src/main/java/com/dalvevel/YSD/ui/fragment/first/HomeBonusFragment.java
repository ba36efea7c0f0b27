/*
 * Shows the user's invitation bonus statistics and lets them share an invitation link through a
 * bottom sheet. Once the enter animation ends, two requests start: one fills the statistics views
 * through setData, the other stores the link response in bean. Pull-to-refresh repeats only the
 * statistics request. Tapping tv_ok opens the share sheet if bean already holds an "OK" response;
 * otherwise it requests the link again and opens the sheet when that succeeds. Each share button
 * passes the same link to startShare, which builds a web card with a fixed title, description and
 * logo thumbnail.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BaseBean;
import com.dalvevel.YSD.bean.InvitationBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.third.BonusFragment;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class HomeBonusFragment extends BaseBackFragment implements View.OnClickListener{
    /**
     * Used as the title of every shared web card; DESCRIBE below becomes its description.
     */
    private static final String TITLE = "我在云时贷享最高15%的出借收益，注册就送888元红包，邀您体验";
    private static final String DESCRIBE = "合规备案验收中，上饶银行资金存管，有保险的质押车债权";
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_inviteMoney)
    private TextView tv_inviteMoney;
    @ViewInject(R.id.tv_allInviteMoney)
    private TextView tv_allInviteMoney;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_investNumber)
    private TextView tv_investNumber;
    @ViewInject(R.id.tv_investNumber2)
    private TextView tv_investNumber2;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_inviteInfo)
    private TextView tv_inviteInfo;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.statusBar)
    private View statusBar;
    /**
     * Last response from the link endpoint, and null until the first success arrives. Its data is
     * the URL that gets shared, and the text after its last "=" is shown as the invitation code.
     */
    private BaseBean bean;
    /**
     * Last statistics response, replaced on every successful load or refresh.
     */
    InvitationBean invitationBean;
    /**
     * The Bundle stays empty, and no arguments are read anywhere in this class.
     */
    public static HomeBonusFragment newInstance() {
        Bundle args = new Bundle();
        HomeBonusFragment fragment = new HomeBonusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home_bonus;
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
        return true;
    }
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
       super.initView();
        title.setText("邀请奖励金");
        // Configures the refresh header before setListener attaches the refresh callback.
        setRefreshStyle();
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        tv_inviteInfo.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // A pull refreshes only the statistics; the share link in bean is not fetched again.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                pop();
                break;
            case R.id.tv_inviteInfo:
                // Navigation goes out as a StartBrotherEvent on the activity-scoped EventBus
                // instead of starting the fragment from here.
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(InviteLogFragment.newInstance()));
                break;
            case R.id.tv_info:
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BonusFragment.newInstance()));
                break;
            case R.id.tv_ok:
                // If bean is null (the prefetch has not returned or it failed) or its code is not
                // "OK", the link is requested again with flag true so that a successful reply
                // opens the sheet. For example, if the first request failed, bean stays null, and
                // a tap fetches the link and then shows the sheet.
                if (bean == null || !bean.code.equals("OK")){
                    getQRCodeUrl(true);
                }else {
                    showBottomListDialog();
                }
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Both requests start together, and neither waits for the other, so their responses can
        // arrive in either order.
        getData();
        getQRCodeUrl(false);
    }

    /**
     * Every callback path calls finishRefreshing so the pull header stops spinning on success,
     * failure or a login prompt. The null check covers a callback that runs when refreshLayout is
     * null.
     */
    private void getData() {
        HttpUtils.getRequest(_mActivity, "bonusBills/statisticsLoggedBonus", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                invitationBean = GsonUtils.json2Bean(data, InvitationBean.class);
                // If the code is not "OK", the server message appears as a toast and the
                // previously shown figures stay on screen.
                if (invitationBean.code.equals("OK")){
                    setData();
                }else {
                    ToastUtils.showShort(invitationBean.message);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }

            }

            @Override
            public void onLogin() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }

            }
        });
    }

    /**
     * flag is false for the silent prefetch in onEnterAnimationEnd and true for a tap on tv_ok,
     * and only true opens the sheet. Failure and login callbacks do nothing, so bean keeps its
     * previous value.
     */
    private void getQRCodeUrl(boolean flag) {
        HttpUtils.getRequest(_mActivity, "marketChannels/getLoggedMarketUrl", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                // bean is replaced even when the code is not "OK", so the next tap on tv_ok sends
                // the request again instead of opening the sheet.
                bean = GsonUtils.json2Bean(data, BaseBean.class);
                if (bean.code.equals("OK") && flag){
                    showBottomListDialog();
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
     * Turns off load-more and over-scroll and uses a floating ProgressLayout header. The header is
     * 140 tall and can be pulled to at most 240, and the scroll view is the pull target.
     */
    private void setRefreshStyle() {
        refreshLayout.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(_mActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(scrollView);
    }

    private void setData() {
        // If data is null, the views keep whatever text they already had.
        if (invitationBean.data != null){
            // Concatenating with "" turns the rounded value into text for setText.
            tv_money.setText(""+ NumberUtils.round(invitationBean.data.balance));
            tv_inviteMoney.setText(""+ NumberUtils.round(invitationBean.data.sumYesterdayInvite));
            tv_allInviteMoney.setText(""+ NumberUtils.round(invitationBean.data.sumAllInvite));
            tv_number.setText(invitationBean.data.countInviteUser+"人");
            tv_investNumber.setText(invitationBean.data.countInviteUserHasInvest+"人");
            tv_investNumber2.setText(invitationBean.data.countInviteUserOnInvest+"人");
        }
    }

    /**
     * Builds a new dialog on every call. It reads bean.data, so bean must be non-null, and both
     * callers reach it only after bean holds an "OK" response.
     */
    public void showBottomListDialog(){
        final BottomSheetDialog dialog = new BottomSheetDialog(_mActivity,R.style.BottomSheetDialogStyle);
        View dialogView = View.inflate(_mActivity, R.layout.share_dialog_layout, null);
        TextView tv_code = dialogView.findViewById(R.id.tv_code);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_wx = dialogView.findViewById(R.id.tv_wx);
        TextView tv_wxq = dialogView.findViewById(R.id.tv_wxq);
        TextView tv_qq = dialogView.findViewById(R.id.tv_qq);
        TextView tv_qqZone = dialogView.findViewById(R.id.tv_qqZone);
        // If data is empty, the share buttons get no listeners and tv_code keeps its layout text,
        // leaving only cancel working.
        if (!TextUtils.isEmpty(bean.data)){
            if (bean.data.contains("=")){
                // Takes everything after the last "=", so a link ending in "x=AB12" shows the code
                // "AB12". A link with no "=" leaves tv_code unchanged.
                String code = bean.data.substring(bean.data.lastIndexOf("=")+1);
                tv_code.setText("我的邀请码："+code);
            }
            tv_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each platform button shares the full link from bean.data, not the extracted
                    // code.
                    startShare(SHARE_MEDIA.WEIXIN,bean.data);
                }
            });
            tv_wxq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startShare(SHARE_MEDIA.WEIXIN_CIRCLE,bean.data);
                }
            });
            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startShare(SHARE_MEDIA.QQ,bean.data);
                }
            });
            tv_qqZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startShare(SHARE_MEDIA.QZONE,bean.data);
                }
            });
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * Every callback is empty, so the share outcome (success, error or cancel) is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {}

        @Override
        public void onResult(SHARE_MEDIA share_media) {}

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {}

        @Override
        public void onCancel(SHARE_MEDIA share_media) {}
    };

    /**
     * Wraps the url in a UMWeb card and sends it to the chosen platform.
     */
    private void startShare(SHARE_MEDIA share_media, String url) {
        UMImage image = new UMImage(_mActivity, R.mipmap.ic_logo);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        image.compressFormat = Bitmap.CompressFormat.PNG;//PNG格式，保留透明背景
        // The logo image acts as its own thumbnail, using the scale compression and PNG format set
        // above.
        image.setThumb(image);
        UMWeb web = new UMWeb(url);
        web.setTitle(TITLE);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(DESCRIBE);//描述
        // setPlatform chooses the target, withMedia attaches the web card, and share starts the
        // share with shareListener as the callback.
        new ShareAction(_mActivity).setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

}
