/*
 * Detail screen for one direct-invest loan, passed in through newInstance as a Parcelable row.
 * Each time the fragment becomes visible, it sends three independent requests. The first fetches
 * loan info into infoBean, after which setData draws the header, the status-based button colour,
 * the new-user badge and the sale countdown. The second fetches the raised and total amounts for
 * the progress bar and balance. The third fetches the user's successful invest total, which is
 * kept for gotoInvest's new-user check. The invest button, the five info rows and the rate label
 * share one click handler. Navigation is done by posting StartBrotherEvent on the activity-scoped
 * EventBus. The single countdown timer belongs to this fragment and is cancelled with its view.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.bean.BonusMoneyBean;
import com.dalvevel.YSD.bean.DirectInvestBean;
import com.dalvevel.YSD.bean.DirectInvestInfoBean;
import com.dalvevel.YSD.bean.ProjectInfoBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.WebFragment;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class ProjectDetailsFragment extends BaseMainFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_day)
    private TextView tv_day;

    @ViewInject(R.id.tv_unit)
    private TextView tv_unit;

    @ViewInject(R.id.tv_ratio)
    private TextView tv_ratio;

    @ViewInject(R.id.tv_add_ratio)
    private TextView tv_add_ratio;

    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.tv_projectDescription)
    private TextView tv_projectDescription;

    @ViewInject(R.id.tv_riskInfo)
    private TextView tv_riskInfo;

    @ViewInject(R.id.tv_loanInfo)
    private TextView tv_loanInfo;

    @ViewInject(R.id.tv_mortgageInfo)
    private TextView tv_mortgageInfo;

    @ViewInject(R.id.tv_opinion)
    private TextView tv_opinion;

    @ViewInject(R.id.tv_repayment)
    private TextView tv_repayment;

    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;

    @ViewInject(R.id.tv_startData)
    private TextView tv_startData;

    @ViewInject(R.id.image)
    private ImageView image;

    @ViewInject(R.id.tv_allMoney)
    private TextView tv_allMoney;

    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;

    @ViewInject(R.id.tv_id)
    private TextView tv_id;

    @ViewInject(R.id.tv_depictRatio)
    private TextView tv_depictRatio;

    @ViewInject(R.id.tv_moneyRate)
    private TextView tv_moneyRate;

    @ViewInject(R.id.pb)
    private ProgressBar pb;

    @ViewInject(R.id.tv_timer)
    private TextView tv_timer;

    /**
     * Reply from loanInfo/{id}. It is null until the first reply and is replaced by every reply,
     * including non-OK ones. The info rows and gotoInvest read it, so taps before it arrives are
     * ignored or skip the new-user check.
     */
    private DirectInvestInfoBean infoBean;
    /**
     * Row given to newInstance. Its id keys every request, and setData draws the name, term, rate,
     * unit and button colour from it rather than from infoBean.
     */
    private DirectInvestBean.DataBean.RowsBean rowsBean;

    /**
     * Only one countdown is kept. timer() cancels any earlier one before starting a new one, and
     * onDestroyView cancels it.
     */
    private CountDownTimer timer;

    private ProjectInfoBean projectInfoBean;

    /**
     * Stored with no code check. gotoInvest checks its code before comparing amounts.
     */
    private BonusMoneyBean investSuccessMoneyBean;

    public ProjectDetailsFragment() {
    }

    public static ProjectDetailsFragment newInstance(DirectInvestBean.DataBean.RowsBean rowsBean) {
        Bundle args = new Bundle();
        // The row is stored as a Parcelable under "data", and initData reads it back with
        // get("data").
        args.putParcelable("data", rowsBean);
        ProjectDetailsFragment fragment = new ProjectDetailsFragment();
        fragment.setArguments(args);
        return fragment;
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
    protected int setLayoutId() {
        return R.layout.fragment_project_details;
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast relies on the arguments having been built by newInstance. Without them
        // getArguments() is null and this line fails.
        rowsBean = (DirectInvestBean.DataBean.RowsBean) getArguments().get("data");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_ok.setOnClickListener(this);
        tv_projectDescription.setOnClickListener(this);
        tv_riskInfo.setOnClickListener(this);
        tv_loanInfo.setOnClickListener(this);
        tv_mortgageInfo.setOnClickListener(this);
        tv_opinion.setOnClickListener(this);
        // The rate label shares this handler, and tapping it only reveals the extra-rate views.
        tv_ratio.setOnClickListener(this);
    }

    /**
     * Action behind the invest button. It returns silently when the loan or its repay time unit is
     * missing.
     */
    private void gotoInvest() {
        if (rowsBean.loan == null || rowsBean.loan.interestFormula == null || rowsBean.loan.interestFormula.repayTimeUnit == null)
            return;
        // Blocks new-user-only projects (isNew "Y") when the user's successful invest total is at
        // or above the threshold carried in message. For example, with message "1000", a total of
        // 1500 is blocked and 800 passes. If investSuccessMoneyBean or infoBean has not arrived yet,
        // this check passes.
        if (infoBean != null && infoBean.data != null && infoBean.data.isNew != null && infoBean.data.isNew.name.equals("Y")
                && investSuccessMoneyBean != null && investSuccessMoneyBean.code.equals("OK") && !TextUtils.isEmpty(investSuccessMoneyBean.message)
                && investSuccessMoneyBean.data >= Double.valueOf(investSuccessMoneyBean.message)) {
            ToastUtils.showShort("该项目为新手标，您不符合条件！");
        } else {
            // Only RAISING or WAITING_RAISE loans open the invest page. A null status or any other
            // status does nothing.
            if (rowsBean.loan.status==null){
                return;
            }
            if (rowsBean.loan.status.name.equals("RAISING") || rowsBean.loan.status.name.equals("WAITING_RAISE")) {

                // Opens the invest page with the loan id, the repay unit name, a null argument and
                // the loan deadline.
                EventBusActivityScope.getDefault(_mActivity).
                        post(new StartBrotherEvent(StartInvestFragment.
                                newInstance("直投", rowsBean.id, rowsBean.loan.interestFormula.repayTimeUnit.name,null,rowsBean.loan.deadline)));
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // A logged-out user is sent to the login flow instead, and no invest checks run.
                if (App.getIsLogin()) {
                    gotoInvest();
                } else {
                    gotoLogin(false);
                }
                break;
            case R.id.tv_projectDescription:
                // Each info row needs infoBean with a loan. Until the loan info reply arrives, the
                // tap is ignored.
                if (infoBean == null || infoBean.data == null || infoBean.data.loan == null)
                    return;
                EventBusActivityScope.getDefault(_mActivity).
                        post(new StartBrotherEvent(WebFragment.newInstance("项目介绍", infoBean.data.loan.description,null)));
                break;
            case R.id.tv_riskInfo:
                if (infoBean == null || infoBean.data == null || infoBean.data.loan == null)
                    return;
                EventBusActivityScope.getDefault(_mActivity).
                        post(new StartBrotherEvent(WebFragment.newInstance("风控信息", infoBean.data.loan.guaranteeDescription,null)));
                break;
            case R.id.tv_loanInfo:
                if (infoBean == null || infoBean.data == null || infoBean.data.loan == null)
                    return;
                EventBusActivityScope.getDefault(_mActivity).
                        post(new StartBrotherEvent(WebFragment.newInstance("借款信息", infoBean.data.loan.companyDescription,null)));
                break;
            case R.id.tv_mortgageInfo:
                if (infoBean == null || infoBean.data == null || infoBean.data.loan == null)
                    return;
                EventBusActivityScope.getDefault(_mActivity).
                        post(new StartBrotherEvent(WebFragment.newInstance("质押信息", infoBean.data.loan.pledge,null)));
                break;
            case R.id.tv_opinion:
                if (infoBean == null || infoBean.data == null || infoBean.data.loan == null)
                    return;
                EventBusActivityScope.getDefault(_mActivity).
                        post(new StartBrotherEvent(WebFragment.newInstance("相关意见", infoBean.data.loan.opinion,null)));
                break;
            case R.id.tv_ratio:
                // Visibility is only ever set to VISIBLE here, so once revealed, both views stay
                // shown while this view lives.
                tv_add_ratio.setVisibility(View.VISIBLE);
                tv_depictRatio.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // All three requests run on every visibility, so coming back from another screen refreshes
        // the whole screen. Their replies can arrive in any order.
        getData();
        getInfoData();
        getInvestSuccessMoney();
    }

    private void getData() {
        // A failure only shows a toast, and onLogin does nothing, leaving the screen as it was
        // drawn before.
        HttpUtils.getRequest(_mActivity, "loanInfo/" + rowsBean.id, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                infoBean = GsonUtils.json2Bean(data, DirectInvestInfoBean.class);
                // infoBean has already been replaced by this point, so a non-OK reply still
                // changes what the click handlers read.
                if (infoBean.code.equals("OK")) {
                    setData();
                } else {
                    ToastUtils.showShort(infoBean.message);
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

    private void getInfoData() {
        if (rowsBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("loanId", rowsBean.id);
            HttpUtils.postRequest(_mActivity, "loanInfo/appGetLoanDetail", params, new LoadHandler() {
                @Override
                public void onSuccess(String data) {
                    projectInfoBean = GsonUtils.json2Bean(data, ProjectInfoBean.class);
                    if (projectInfoBean.code.equals("OK")) {
                        if (projectInfoBean.data == null)
                            return;
                        int porgress = 0;
                        double rate = 0;
                        // A zero total or zero raised amount leaves both the bar and the label at
                        // 0 and skips the division. The bar uses the truncated integer percent,
                        // and the label uses the unrounded ratio.
                        if (projectInfoBean.data.sumMoney == 0) {
                            porgress = 0;
                        } else {
                            if (projectInfoBean.data.raisedMoney == 0) {
                                porgress = 0;
                            } else {
                                porgress = (int) (projectInfoBean.data.raisedMoney / projectInfoBean.data.sumMoney * 100);
                                // show at least a sliver of progress once anything has been raised
                                if (porgress == 0) {
                                    porgress = 1;
                                }
                                rate = projectInfoBean.data.raisedMoney / projectInfoBean.data.sumMoney * 100;
                            }
                        }
                        tv_moneyRate.setText(NumberUtils.round(rate) + "%");
                        // The maximum is fixed at 100, so the progress value is a percent. The
                        // balance shown below is the total minus the amount raised.
                        pb.setMax(100);
                        pb.setProgress(porgress);
                        tv_allMoney.setText("项目总额   " + NumberUtils.round(projectInfoBean.data.sumMoney) + "元");
                        tv_balance.setText("项目余额   " + NumberUtils.round(projectInfoBean.data.sumMoney - projectInfoBean.data.raisedMoney) + "元");

                    }
                }

                // Failures and login prompts leave the bar and amounts unchanged.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }

                @Override
                public void onLogin() {

                }
            });
        }
    }

    private void getInvestSuccessMoney() {
        HttpUtils.postRequest(_mActivity, "invests/userInvestSuccessMoney", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                // A failed request leaves the previous value in place, so gotoInvest may compare
                // against an older total.
                investSuccessMoneyBean = GsonUtils.json2Bean(data, BonusMoneyBean.class);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onLogin() {

            }
        });
    }

    private void setData() {
        // The header comes from the row passed in, and it is redrawn only after an OK loan info
        // reply, since setData is called only from there.
        if (rowsBean.loan != null) {
            tv_name.setText(rowsBean.loan.name);
            tv_day.setText("" + rowsBean.loan.deadline);
            tv_ratio.setText(NumberUtils.round(rowsBean.loan.rate * 100) + "%");
            if (rowsBean.loan.interestFormula != null && rowsBean.loan.interestFormula.repayTimeUnit != null) {
                tv_unit.setText(rowsBean.loan.interestFormula.repayTimeUnit.value);
            }
            if (rowsBean.loan.status != null) {
                // Blue for RAISING or WAITING_RAISE and grey otherwise. This sets colour only, and
                // whether a tap invests is decided in gotoInvest.
                if (rowsBean.loan.status.name.equals("RAISING")
                        || rowsBean.loan.status.name.equals("WAITING_RAISE")) {
                    tv_ok.setBackgroundResource(R.drawable.shape_blue_content22);
                    tv_ok.setTextColor(UIUtils.getColor(R.color.white));
                } else {
                    tv_ok.setBackgroundResource(R.drawable.shape_gray_content22);
                    tv_ok.setTextColor(UIUtils.getColor(R.color.white));
                }
            }
        }
        if (infoBean != null && infoBean.data != null) {
            tv_date.setText("还款期限   " + infoBean.data.endDate);
            if (infoBean.data.loan != null) {
                tv_add_ratio.setText("+" + NumberUtils.round(infoBean.data.loan.extraRate * 100) + "%");
                tv_depictRatio.setText("平台加息"+ NumberUtils.round(infoBean.data.loan.extraRate * 100) + "%");
                if (infoBean.data.loan.interestFormula != null) {
                    tv_repayment.setText("还款方式   " + infoBean.data.loan.interestFormula.name);
                }
                if (TextUtils.isEmpty(infoBean.data.loan.expectTime)) {
                    tv_startData.setText("募集结束时间   ");
                } else {
                    tv_startData.setText("募集结束时间   " + infoBean.data.loan.expectTime);
                }
                // Runs only when infoBean.data.loan is non-null, which timer() depends on without
                // checking.
                timer();
            }
            // The new-user badge shows only when the isNew name is exactly "Y", the same value
            // gotoInvest tests.
            if (infoBean.data.isNew == null) {
                image.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(infoBean.data.isNew.name)) {
                    image.setVisibility(View.GONE);
                } else {
                    if (infoBean.data.isNew.name.equals("Y")) {
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps onTick and onFinish from running against a view that is being
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    private void timer() {
        // The countdown applies only to WAITING_RAISE loans whose non-empty estimatedTime is still
        // in the future. For example, a time one hour ahead starts a 3,600,000 ms countdown that
        // ticks each second. A past time returns without touching any view.
        if (infoBean.data.loan.status!=null&&!TextUtils.isEmpty(infoBean.data.loan.status.name)&&infoBean.data.loan.status.name.equals("WAITING_RAISE") && !TextUtils.isEmpty(infoBean.data.loan.estimatedTime)) {
            long targetTime = TimeUtils.string2Millis(infoBean.data.loan.estimatedTime);
            long currentTime = TimeUtils.getNowMills();
            long computeTime = targetTime - currentTime;
            if (computeTime <= 0) return;
            tv_timer.setVisibility(View.VISIBLE);
            tv_ok.setBackgroundResource(R.drawable.shape_blue2_content22);
            // During the countdown the button is tinted and disabled. onFinish restores the blue
            // background and enables it.
            tv_ok.setEnabled(false);
            // Each visibility refetches and calls this again, so the running timer is cancelled
            // before a new one replaces it.
            if (timer!=null){
                timer.cancel();
                timer=null;
            }
            timer = new CountDownTimer(computeTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Skips view updates once the fragment is detached from its activity.
                    if (getActivity() != null) {
                        tv_timer.setText("开售倒计时：" + DateUtils.getTimer(millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        tv_timer.setVisibility(View.INVISIBLE);
                        tv_ok.setBackgroundResource(R.drawable.shape_blue_content22);
                        tv_ok.setEnabled(true);
                    }
                }
            };
            timer.start();
        }
    }
}
