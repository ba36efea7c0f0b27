/*
 * Shows the recharge screen and keeps it in sync with the server. Each time the screen becomes
 * visible, or the user pulls to refresh, it fires four independent requests: minimum amount, bound
 * bank card (which chains into that bank's limit lookup), the escrow account number, and balance.
 * The callbacks fill the fields `bean`, `quotaBean` and `minMoneyBean`, and `ok()` later reads
 * them. Pressing confirm re-fetches the card first; only if a card number exists does `ok()`
 * validate the amount and `recharge()` post it, opening the returned URL in a web view through the
 * activity-scoped event bus. Two header tabs switch between the amount form and the instructions.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BankBean;
import com.dalvevel.YSD.bean.BankQuotaBean;
import com.dalvevel.YSD.bean.BindingBean;
import com.dalvevel.YSD.bean.DZBankBean;
import com.dalvevel.YSD.bean.HomeBean;
import com.dalvevel.YSD.bean.RechargeMinMoneyBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.ui.fragment.third.BankCardFragment;
import com.dalvevel.YSD.utils.CashierInputFilter;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * @Description: 充值
 */
public class RechargeFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.ll_et)
    private LinearLayout ll_et;
    @ViewInject(R.id.ll_des)
    private LinearLayout ll_des;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.tv_btn1)
    private TextView tv_btn1;
    @ViewInject(R.id.tv_btn2)
    private TextView tv_btn2;
    @ViewInject(R.id.tv_bank_notice)
    private TextView tv_bank_notice;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.tv_bankInfo)
    private TextView tv_bankInfo;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_bank_number)
    private TextView tv_bank_number;
    @ViewInject(R.id.rl_head1)
    private RelativeLayout rl_head1;
    @ViewInject(R.id.rl_head2)
    private RelativeLayout rl_head2;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_subtitle)
    private TextView tv_subtitle;
    /**
     * Last bound-card response; it is replaced on every successful `getBankData`, and only its
     * first card is read (owner name, `bankNo`, `cardNo`).
     */
    private BankBean bean;
    /**
     * Filled by `getBankQuota`; `ok()` applies the single-transaction limit only when this holds
     * code "OK" and non-null data, so before the lookup returns there is no upper bound.
     */
    private BankQuotaBean quotaBean;
    /**
     * Null until `getData` succeeds, and in that case `ok()` skips the minimum check.
     */
    private RechargeMinMoneyBean minMoneyBean;
    public static final int RESULT_CODE = 120;

    public static RechargeFragment newInstance() {
        Bundle args = new Bundle();
        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(args);
        return fragment;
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
    protected int setLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("充值");
        // The amount typed here is later parsed with `Double.valueOf` in `ok()`, so the filter's
        // rules decide which strings reach that parse.
        et_content.setFilters(new InputFilter[]{new CashierInputFilter()});
        setRefreshStyle();
        // `Html.fromHtml` turns the single anchor into a `URLSpan` and the font tag into a color
        // span; the block below replaces both so a tap stays inside the app.
        CharSequence charSequence = Html.fromHtml("1、尊敬的示例平台用户，应中国互联网金融协会测评小组的要求，转账充值转入账户必须为平台在上饶银行开设的网络借贷资金存管专用汇总账户（如上），由上饶银行统一进行资金分账。点击查看<font color='#5A78FF'><a href=\"http://www.lending-portal.example/statementOfBank.html?id=yinhanggonggaoshengming\">《银行公告声明》</a></font>");
        tv_bank_notice.setText(charSequence);
        // Without a `LinkMovementMethod` the `TextView` does not deliver taps to `ClickableSpan`s,
        // so the link would be inert.
        tv_bank_notice.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_bank_notice.getText();
        // The cast below needs a `Spannable`; if the text is not one, the block is skipped and the
        // default `URLSpan` behaviour remains.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_bank_notice.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // `clearSpans` removes every span copied from the parsed HTML, including the `URLSpan`
            // and the font color, so only the spans added in the loop survive.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                // Each link is re-created over the same character range as a `MyURLSpan`, which
                // posts an in-app navigation event instead of handing the URL to an external
                // browser.
                MyURLSpan myURLSpan = new MyURLSpan(getActivity(), url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colors the last 8 characters, which are exactly the bracketed title 《银行公告声明》
                // (two brackets plus six characters) at the end of the notice. It is added once
                // per link, and the notice has one.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._5A78FF)), text.length() - 8, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_bank_notice.setText(style);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_btn1.setOnClickListener(this);
        tv_btn2.setOnClickListener(this);
        // Refresh repeats the same four loads as `onSupportVisible`; the true flag puts
        // `getBankData` in display mode. Only the callbacks of `getBalance` end the refresh
        // animation.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getBankData(true);

                getData();

                getDZBankData();

                getBalance();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // `tv_btn1` shows the amount form and confirm button; `tv_btn2` hides them and shows the
        // instructions. Each tab swaps the two header layouts and the two text colors as a pair.
        switch (v.getId()) {
            case R.id.tv_btn1://转账充值转入
                tv_btn1.setTextColor(UIUtils.getColor(R.color._5A78FF));
                tv_btn2.setTextColor(UIUtils.getColor(R.color._333333));
                ll_des.setVisibility(View.GONE);
                ll_et.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.INVISIBLE);
                rl_head1.setVisibility(View.VISIBLE);
                rl_head2.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_btn2://如何充值
                tv_btn1.setTextColor(UIUtils.getColor(R.color._333333));
                tv_btn2.setTextColor(UIUtils.getColor(R.color._5A78FF));
                ll_des.setVisibility(View.VISIBLE);
                ll_et.setVisibility(View.GONE);
                tv_ok.setVisibility(View.GONE);
                tv_subtitle.setVisibility(View.VISIBLE);
                rl_head1.setVisibility(View.INVISIBLE);
                rl_head2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ok:
                // Confirm does not trust the cached `bean`; it re-fetches the card so a card bound
                // meanwhile is seen, and `ok()` runs only from that callback.
                getBankData(false);
                break;
            case R.id.back:
                pop();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty input, below the minimum, above the
     * single limit. For example, with a minimum of 100, input "50" gives 50 < 100 and shows the
     * minimum toast without sending anything. A non-numeric string would reach `Double.valueOf`
     * only if the input filter lets it through.
     */
    private void ok() {
        String money = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showShort(R.string.money);
        } else if (minMoneyBean != null && minMoneyBean.data != null && Double.valueOf(money) < Double.valueOf(minMoneyBean.data.value)) {
            ToastUtils.showShort("单笔充值不能小于" + minMoneyBean.data.value + "元");
        } else if (quotaBean != null && quotaBean.code.equals("OK") && quotaBean.data != null && Double.valueOf(money) > quotaBean.data.singleLimit) {
            ToastUtils.showShort("单笔充值不能大于" + quotaBean.data.singleLimit + "元");
        } else {
            recharge();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Clearing here means returning from the web view or the card-binding screen always starts
        // with an empty amount.
        et_content.setText("");
        getData();
        getBankData(true);
        getDZBankData();
        getBalance();
    }

    /**
     * 设置刷新样式
     */
    private void setRefreshStyle() {
        // Only pull-down refresh is used; the header floats over the content, and `setTargetView`
        // ties the pull gesture to the scroll view's content.
        refreshLayout.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(_mActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(scrollView);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Does nothing when the list is empty, so previously shown owner and limit texts stay.
        // Otherwise it shows the first card's owner and chains the limit lookup with that card's
        // `bankNo`.
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            tv_user.setText("开户人：" + bean.data.get(0).user.realname);
            String bankNo = bean.data.get(0).bankNo;
            getBankQuota(bankNo);
        }
    }

    /**
     * 查询余额
     */
    private void getBalance() {
        // The saved "phone" and "password" entries serve as a login check; if either is empty, no
        // request is sent and the refresh spinner is stopped at once. Every callback below also
        // stops it, so a failed request cannot leave it spinning.
        String phone = SPUtils.getInstance().getString("phone");
        String password = SPUtils.getInstance().getString("password");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            refreshLayout.finishRefreshing();
        } else {
            HttpUtils.postRequest(_mActivity, "indexControl/index", new LoadHandler() {
                @Override
                public void onSuccess(String data) {
                    HomeBean bean = GsonUtils.json2Bean(data, HomeBean.class);
                    if (bean.code.equals("OK") && bean.data != null) {
                        tv_money.setText("账户余额：" + NumberUtils.round(bean.data.accountBalance) + "元");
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
    }

    /**
     * 查询银行卡限额
     */
    private void getBankQuota(String bankNo) {
        // The bank number is appended to the path. `quotaBean` is replaced by any successful
        // response, even a non-"OK" one, which turns off the upper-limit check in `ok()`; failures
        // leave the previous value.
        HttpUtils.getRequest(_mActivity, "bankCodes/" + bankNo, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                quotaBean = GsonUtils.json2Bean(data, BankQuotaBean.class);
                if (quotaBean.code.equals("OK") && quotaBean.data != null) {
                    tv_bankInfo.setText(quotaBean.data.name + "单笔限额为：" + quotaBean.data.singleLimit + "元，单日限额为：" + quotaBean.data.todayLimit + "元。");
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
     * 充值
     */
    private void recharge() {
        // Re-reads the field rather than taking the value `ok()` validated; the amount is sent as
        // the trimmed string, not as a parsed number.
        String money = et_content.getText().toString().trim();
        try {
            JSONObject object = new JSONObject();
            object.put("money", money);
            object.put("rechargeWay", "BANKCARD");
            HttpUtils.postRequest(_mActivity, "recharges/recharge?success_url=/user/accountOverview.html", object, new LoadHandler() {
                @Override
                public void onSuccess(String data) {
                    BindingBean bean = GsonUtils.json2Bean(data, BindingBean.class);
                    // A web page opens only when the code is "OK" and a non-empty URL comes back;
                    // any other success response ends silently with no message.
                    if (bean.code.equals("OK")) {
                        if (bean.data != null) {
                            if (!TextUtils.isEmpty(bean.data.url))
                                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(WebViewFragment.newInstance("", bean.data.url)));
                        }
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
        } catch (JSONException e) {
            // Only `JSONObject.put` can throw here, and in that case no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 获取银行卡数据
     */
    private void getBankData(boolean flag) {
        // The flag selects the mode: true only updates the display via `setData`; false is the
        // confirm path that either proceeds to `ok()` or sends the user to bind a card. A non-"OK"
        // code shows the server message in both modes.
        HttpUtils.getRequest(_mActivity, "bankCards/getMyBankCard", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                bean = GsonUtils.json2Bean(data, BankBean.class);
                if (bean.code.equals("OK")) {
                    if (flag) {
                        setData();
                    } else {
                        // A card counts as bound only if the first entry has a non-empty `cardNo`;
                        // otherwise the user is prompted and `BankCardFragment` is opened via the
                        // event bus.
                        if (bean.data != null && bean.data.size() > 0 && !TextUtils.isEmpty(bean.data.get(0).cardNo)) {
                            ok();
                        } else {
                            ToastUtils.showShort(R.string.binding_card);
                            EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BankCardFragment.newInstance(false)));
                        }
                    }
                } else {
                    ToastUtils.showShort(bean.message);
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

    /**
     * 获取充值最低金额
     */
    private void getData() {
        // Stores the minimum for `ok()` and shows it as the input hint; a non-"OK" code still
        // replaces `minMoneyBean`, and `ok()` then skips the check only if its data is null.
        HttpUtils.getRequest(_mActivity, "configs/recharge_min_money", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                minMoneyBean = GsonUtils.json2Bean(data, RechargeMinMoneyBean.class);
                if (minMoneyBean.code.equals("OK")) {
                    if (minMoneyBean.data != null)
                        et_content.setHint("最低充值金额" + minMoneyBean.data.value + "元");
                } else {
                    ToastUtils.showShort(minMoneyBean.message);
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
     * 获取电子账户数据
     */
    private void getDZBankData() {
        // Shows the card number of the escrow account that the notice text refers to; errors are
        // ignored and the previous text stays.
        HttpUtils.getRequest(_mActivity, "mkUserAccounts/getByUserId", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                DZBankBean bean = GsonUtils.json2Bean(data, DZBankBean.class);
                if (bean.code.equals("OK") && bean.data != null) {
                    tv_bank_number.setText(bean.data.cardNo);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard that the amount field may have opened, so it does not outlive this
        // screen's view.
        hideSoftInput();
    }

    /**
     * 自定义点击
     */
    private static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Activity activity;

        MyURLSpan(Activity activity, String url) {
            mUrl = url;
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            EventBusActivityScope.getDefault(activity).post(new StartBrotherEvent(WebViewFragment.newInstance("", mUrl)));
        }
    }
}
