/*
 * Shows a lending form for one loan project and submits the lender's order, with either a typed
 * bonus amount or one picked coupon. initData reads the arguments; after the enter animation,
 * three GET requests fill in the project's remaining amount, the user's balance and the
 * minimum-multiple hint. The prize picker and recharge screens report back through
 * onFragmentResult, which keeps at most one coupon selection. invest() builds the request from the
 * form, and the server's response code decides which dialog, reset or follow-up screen comes next.
 * The text of tv_reward is shared state: while it equals the prompt string, no coupon counts as
 * chosen.
 */
package com.dalvevel.YSD.ui.fragment.second;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BaseBean;
import com.dalvevel.YSD.bean.BindingBean;
import com.dalvevel.YSD.bean.DirectInvestInfoBean;
import com.dalvevel.YSD.bean.DirectInvestMinMoneyBean;
import com.dalvevel.YSD.bean.DirectInvestbBalanceBean;
import com.dalvevel.YSD.bean.RegularCouponBean;
import com.dalvevel.YSD.bean.WalletListBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.interfaces.OnClickListener;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.ui.fragment.first.RechargeFragment;
import com.dalvevel.YSD.ui.fragment.third.BankCardFragment;
import com.dalvevel.YSD.ui.fragment.third.StartExamFragment;
import com.dalvevel.YSD.utils.DialogUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * One onClick switch, keyed on view id, serves the back, recharge, prize, invest and agreement
 * views, so a new clickable view needs both a case here and a registration in setListener.
 */
public class StartInvestFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.tv_Projectbalance)
    private TextView tv_Projectbalance;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.tv_reward)
    private TextView tv_reward;
    @ViewInject(R.id.rl_prize)
    private RelativeLayout rl_prize;
    @ViewInject(R.id.et_investMoney)
    private EditText et_investMoney;
    @ViewInject(R.id.ll_recharge)
    private LinearLayout ll_recharge;
    @ViewInject(R.id.tv_invest)
    private TextView tv_invest;
    @ViewInject(R.id.tv_web)
    private TextView tv_web;
    @ViewInject(R.id.et_rewardMoney)
    private EditText et_rewardMoney;
    @ViewInject(R.id.cb)
    private CheckBox cb;

    private String mTitle;
    private String id;
    /**
     * Holds the value stored under the "data" argument key; it is only passed on to the prize
     * picker, together with term.
     */
    private String type;
    private int term;

    /**
     * The recharge screen and the prize picker share this request code, so onFragmentResult tells
     * their results apart by resultCode alone.
     */
    private final int REQUEST_CODE = 100;

    /**
     * At most one of these two selections is non-null after onFragmentResult, because each branch
     * there clears the other one; invest() relies on this to pick a single marketType.
     */
    WalletListBean.DataBean.RowsBean walletListBean;
    RegularCouponBean.DataBean.RowsBean regularCouponBean;
    /**
     * The latest parsed responses. The balance and minimum-amount callbacks each read the other's
     * bean, because the two requests can finish in either order.
     */
    private DirectInvestInfoBean directInvestInfoBean;
    private DirectInvestbBalanceBean directInvestbBalanceBean;
    private DirectInvestMinMoneyBean directInvestMinMoneyBean;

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

    /**
     * The type parameter is stored under the "data" key and is read back from that key in
     * initData, so the two must change together.
     */
    public static StartInvestFragment newInstance(String title, String id, String type, String planType, int term) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("id", id);
        args.putString("data", type);
        args.putString("planType", planType);
        args.putInt("term", term);
        StartInvestFragment fragment = new StartInvestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_start_regular_invest;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is dereferenced directly, so this fragment must be created through
        // newInstance for these reads to succeed.
        mTitle = getArguments().getString("title");
        id = getArguments().getString("id");
        type = getArguments().getString("data");
        term = getArguments().getInt("term");
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText(mTitle);
        tv_web.setText("直投协议");
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        rl_prize.setOnClickListener(this);
        tv_invest.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        tv_web.setOnClickListener(this);
        // Keeps the typed reward amount and a picked coupon mutually exclusive from the text-field
        // side, while rl_prize enforces it from the picker side.
        et_rewardMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a reward amount and a coupon cannot be used together
                if (!TextUtils.isEmpty(s.toString())) {
                    // Any tv_reward text other than the prompt, including the empty text set when
                    // a returned bean has no coupon, counts as a coupon being chosen. The
                    // setText("") below fires onTextChanged again with empty text, which the
                    // isEmpty check ignores, so there is no loop.
                    if (!tv_reward.getText().toString().equals("请选择出借金额查看可使用奖励")) {
                        et_rewardMoney.setText("");
                        ToastUtils.showShort(R.string.reward_money_or_coupon);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A picked wallet item or coupon replaces whatever was chosen before. A recharge result
        // only reloads the figures shown on screen.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == PrizesPacketsFragment.RESULT_CODE) {
                walletListBean = data.getParcelable("data");
                // A wallet item's value is shown as a money amount: value is passed through
                // NumberUtils.round and "元" is appended.
                if (walletListBean.coupon != null)
                    tv_reward.setText(NumberUtils.round(walletListBean.coupon.value) + "元");
                else
                    tv_reward.setText("");
                // The other kind of selection is cleared so that invest() sees exactly one bean
                // set.
                regularCouponBean = null;
            } else if (resultCode == PrizesCouponFragment.RESULT_CODE) {
                regularCouponBean = data.getParcelable("data");
                if (regularCouponBean.coupon != null)
                    tv_reward.setText(NumberUtils.round(regularCouponBean.coupon.value * 100.0) + "%");
                else
                    tv_reward.setText("");
                walletListBean = null;
            } else if (resultCode == RechargeFragment.RESULT_CODE) {
                // The balance has probably changed after a recharge, so all three figures are
                // requested again.
                getProjectBalance();
                getDirectUserBalance();
                getDirectMinInvestMoney();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.ll_recharge:
                startForResult(RechargeFragment.newInstance(), REQUEST_CODE);
                break;
            case R.id.rl_prize:
                // The picker only opens while no reward amount is typed, which mirrors the check
                // in the text watcher.
                String rewardMoney = this.et_rewardMoney.getText().toString().trim();
                if (TextUtils.isEmpty(rewardMoney)) {
                    // The picker receives its list endpoint path, type, term and the current
                    // amount text, which may be empty if nothing has been entered yet.
                    startForResult(PrizeFragment.newInstance("userRegularInterestCoupons/listLoggedUserRegularInterestCoupon", type, term, et_investMoney.getText().toString().trim()), REQUEST_CODE);
                } else
                    ToastUtils.showShort(R.string.reward_money_or_coupon);
                break;
            case R.id.tv_invest:
                invest();
                break;
            case R.id.tv_web:
                // The agreement page is handed to the activity-scoped event bus inside a
                // StartBrotherEvent instead of being started from this fragment.
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("直投协议", "http://www.platform.example/nodeDetail.html?id=direct_agreement")));
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading starts only after the enter animation ends, not in initView. The same three
        // calls are repeated after a recharge and after response code MK000003.
        getProjectBalance();
        getDirectUserBalance();
        getDirectMinInvestMoney();
    }

    /**
     * Shows the amount still open on the project as loanMoney minus alreadyRaise, e.g. 100000 −
     * 35000 gives 65000 before rounding. A failed request leaves the view unchanged.
     */
    private void getProjectBalance() {
        HttpUtils.getRequest(_mActivity, "loanInfo/" + id, new LoadHandler() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onSuccess(String data) {
                directInvestInfoBean = GsonUtils.json2Bean(data, DirectInvestInfoBean.class);
                // A non-OK code shows the server's message, and the previous figure stays on
                // screen.
                if (directInvestInfoBean.code.equals("OK")) {
                    if (directInvestInfoBean.data != null && directInvestInfoBean.data.loan != null) {
                        tv_Projectbalance.setText("" + NumberUtils.round(directInvestInfoBean.data.loan.loanMoney - directInvestInfoBean.data.alreadyRaise));
                    }
                } else {
                    ToastUtils.showShort(directInvestInfoBean.message);
                }
            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * Fills in the user's account balance from the logged-in user's account record.
     */
    private void getDirectUserBalance() {
        HttpUtils.getRequest(_mActivity, "mkUserAccounts/getByUserId", new LoadHandler() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onSuccess(String data) {
                directInvestbBalanceBean = GsonUtils.json2Bean(data, DirectInvestbBalanceBean.class);
                if (directInvestbBalanceBean.code.equals("OK")) {
                    if (directInvestbBalanceBean.data != null) {
                        // The "" + prefix turns the rounded number into a CharSequence so that
                        // setText shows it as text.
                        tv_balance.setText("" + NumberUtils.round(directInvestbBalanceBean.data.balance));
                        if (directInvestMinMoneyBean != null && directInvestMinMoneyBean.data != null) {
                            if (directInvestbBalanceBean.data.balance < directInvestMinMoneyBean.data.value) {
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(directInvestbBalanceBean.message);
                }
            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * Fetches the configured minimum amount; lending amounts are expected to be whole multiples of
     * it.
     */
    private void getDirectMinInvestMoney() {
        HttpUtils.getRequest(_mActivity, "configs/direct_min_invest_money", new LoadHandler() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onSuccess(String data) {
                directInvestMinMoneyBean = GsonUtils.json2Bean(data, DirectInvestMinMoneyBean.class);
                if (directInvestMinMoneyBean.code.equals("OK")) {
                    if (directInvestMinMoneyBean.data != null) {
                        // The minimum amount is shown only in the input hint, e.g. a value of 100
                        // tells the user to enter a multiple of 100.
                        et_investMoney.setHint("请输入出借金额（" + NumberUtils.round(directInvestMinMoneyBean.data.value) + "的整倍数）");
                        if (directInvestbBalanceBean != null && directInvestbBalanceBean.data != null) {
                            if (directInvestbBalanceBean.data.balance < directInvestMinMoneyBean.data.value) {
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(directInvestMinMoneyBean.message);
                }
            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * Checks run in order: the agreement box first, then a non-empty amount. The amount is sent as
     * typed, and the server's response code decides what happens next.
     */
    private void invest() {
        if (!cb.isChecked()) {
            ToastUtils.showShort("您必须同意相关协议才能继续出借");
        } else {
            String investMoney = this.et_investMoney.getText().toString().trim();
            if (TextUtils.isEmpty(investMoney)) {
                ToastUtils.showShort(R.string.money);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("loanId", id);
                params.put("money", investMoney);
                // defaults when no reward is used
                params.put("marketType", "NONE");
                params.put("marketValue", "");

                String rewardMoney = this.et_rewardMoney.getText().toString();
                String coupon = tv_reward.getText().toString();

                // A typed reward amount is sent as BONUS only when no coupon is chosen, i.e.
                // tv_reward still shows the prompt.
                if (!TextUtils.isEmpty(rewardMoney) && coupon.equals("请选择出借金额查看可使用奖励")) {
                    params.put("marketType", "BONUS");
                    params.put("marketValue", rewardMoney);
                }

                // With a coupon chosen, the type follows whichever bean is set: a wallet item
                // sends "COUPON" with its id, an interest coupon sends "REGULAR_INTEREST_COUPON"
                // with its id.
                if (TextUtils.isEmpty(rewardMoney) && !coupon.equals("请选择出借金额查看可使用奖励")) {
                    if (walletListBean != null && regularCouponBean == null) {
                        params.put("marketType", "COUPON");
                        params.put("marketValue", walletListBean.id);
                    }
                    if (walletListBean == null && regularCouponBean != null) {
                        params.put("marketType", "REGULAR_INTEREST_COUPON");
                        params.put("marketValue", regularCouponBean.id);
                    }
                }

                // Any non-OK result is shown to the user; a transport failure only shows the
                // throwable's message when one is present.
                HttpUtils.postRequest(_mActivity, "invests/createInvest", params, new LoadHandler() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (t != null)
                            ToastUtils.showShort(t.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
                        // On success, closing the dialog pops this fragment and returns to the
                        // previous screen.
                        if (bean.code.equals("OK"))
                            DialogUtils.showImageDialog(_mActivity, "出借成功", "请在首页-我的出借-直投中查看出借记录", R.drawable.ic_invest_success, new OnClickListener() {
                                @Override
                                public void onClick() {
                                    pop();
                                }
                            });
                        else {
                            // Without a code in data, only the server message is shown in the
                            // generic failure dialog.
                            if (bean.data == null) {
                                DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                            } else {
                                // Dispatches on the server's code string. Each code either shows a
                                // dialog or toast, resets parts of the form, closes the screen or
                                // opens another flow. A code not listed here shows nothing.
                                switch (bean.data) {
                                    case "MK000000":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        break;
                                    case "MK000001":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        // The form is reset and tv_reward goes back to the prompt.
                                        // The selection beans stay set, but invest() ignores them
                                        // while the prompt is shown, and typing a reward amount is
                                        // allowed again.
                                        et_investMoney.setText("");
                                        et_rewardMoney.setText("");
                                        tv_reward.setText("请选择出借金额查看可使用奖励");
                                        break;
                                    case "MK000002":
                                        ToastUtils.showShort(bean.message);
                                        pop();
                                        break;
                                    case "MK000003":
                                        ToastUtils.showShort(bean.message);
                                        // The figures are reloaded and the reward inputs are
                                        // reset, but the typed amount is kept so the user can
                                        // adjust it.
                                        getProjectBalance();
                                        getDirectUserBalance();
                                        getDirectMinInvestMoney();
                                        et_rewardMoney.setText("");
                                        tv_reward.setText("请选择出借金额查看可使用奖励");
                                        break;
                                    case "MK000004":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        break;
                                    case "MK000005":
                                        ToastUtils.showShort(bean.message);
                                        // Opens the bank card screen through the event bus with
                                        // the argument false.
                                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BankCardFragment.newInstance(false)));
                                        break;
                                    case "MK000008":
                                        // Fetches an authorization page URL and opens it;
                                        // MK0000015 takes the same path.
                                        autoSign("mkUserAccounts/businessAuth?success_url=/user/accountOverview.html");
                                        break;
                                    case "MK0000010":
                                        ToastUtils.showShort(bean.message);
                                        pop();
                                        break;
                                    case "MK0000013":
                                        ToastUtils.showShort("请先测评，再出借！");
                                        // The screen is opened through the event bus, and this
                                        // form stays underneath it.
                                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(StartExamFragment.newInstance()));
                                        break;
                                    case "MK0000014":
                                        ToastUtils.showShort(bean.message);
                                        // Unlike the ll_recharge click, this recharge screen is
                                        // not started with REQUEST_CODE, so onFragmentResult does
                                        // not reload the figures when it returns.
                                        EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(RechargeFragment.newInstance()));
                                        break;
                                    case "MK0000015":
                                        autoSign("mkUserAccounts/businessAuth?success_url=/user/accountOverview.html");
                                        break;
                                    case "MK0000016":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        break;
                                    case "MK0000020":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        break;
                                    case "MK0000021":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        break;
                                    case "MK0000022":
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        // Only the amount is cleared here; any chosen reward stays
                                        // in place.
                                        et_investMoney.setText("");
                                        break;
                                    case "MK0000025":
                                        // Clears the amount, the typed reward and the coupon
                                        // display, the same reset as MK000001.
                                        DialogUtils.showImageDialog(_mActivity, "出借失败", bean.message + " 如有疑问请联系客服", R.drawable.ic_invest_fail, null);
                                        et_investMoney.setText("");
                                        et_rewardMoney.setText("");
                                        tv_reward.setText("请选择出借金额查看可使用奖励");
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onLogin() {

                    }
                });
            }
        }
    }

    /**
     * GETs the given path and opens the returned URL in a WebViewFragment with an empty title.
     * Nothing opens when the URL is missing or empty, and a failed request shows nothing.
     */
    public void autoSign(String url) {
        HttpUtils.getRequest(_mActivity, url, new LoadHandler() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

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
            public void onLogin() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard when the view goes away, so it does not stay open over the
        // previous screen after pop().
        hideSoftInput();
    }
}
