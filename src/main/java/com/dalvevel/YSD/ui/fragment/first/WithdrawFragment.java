/*
 * Withdrawal screen: each time it becomes visible it clears the amount field and sends four
 * independent requests for withdrawal tickets, the bank card, the electronic account number and
 * the balance, and pull-to-refresh sends the same four. Typing an amount either asks the server
 * for the fee and shows fee and net arrival, or, when a ticket is picked in the spinner, shows a
 * zero fee and the typed amount as arrival. The confirm button opens a dialog whose choice fetches
 * the bank card again with flag 2 or 3, and only when a card number exists does it go on to
 * withdraw or reset the payment password. Both of those open the URL the server returns in a web
 * view. The fields bean, ticketBean, ticketId and homebean hold the latest replies, and the
 * listeners and validation read them later.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BankBean;
import com.dalvevel.YSD.bean.BindingBean;
import com.dalvevel.YSD.bean.DZBankBean;
import com.dalvevel.YSD.bean.HomeBean;
import com.dalvevel.YSD.bean.TicketBean;
import com.dalvevel.YSD.bean.WithdrawalsCostBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.ExamOnClickListener;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.service.RetrofitHelper;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.ui.fragment.third.BankCardFragment;
import com.dalvevel.YSD.utils.CashierInputFilter;
import com.dalvevel.YSD.utils.DialogUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现
 */
public class WithdrawFragment extends BaseBackFragment implements View.OnClickListener {
    /**
     * Each view field is bound by the xUtils ViewInject annotation to the view with the matching
     * id in fragment_withdraw.
     */
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.tv_bank)
    private TextView tv_bank;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_bankInfo)
    private TextView tv_bankInfo;
    @ViewInject(R.id.tv_bank_number)
    private TextView tv_bank_number;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Entry 0 is the "请选择" placeholder, meaning no ticket, and each later entry is one ticket, so
     * spinner position p maps to ticketBean.data index p - 1.
     */
    @ViewInject(R.id.spinner)
    private Spinner spinner;
    /**
     * This label and tv_arrivalMoney are written from three places: the text watcher, the spinner
     * listener and the fee reply in getWithdrawalsInfo.
     */
    @ViewInject(R.id.tv_withdrawalsMoney)
    private TextView tv_withdrawalsMoney;
    @ViewInject(R.id.tv_arrivalMoney)
    private TextView tv_arrivalMoney;

    /**
     * The latest bank-card reply, replaced on every getBankData call whatever its flag; withdraw
     * takes the card id from its first entry.
     */
    private BankBean bean;
    private ArrayAdapter<String> adapter;
    /**
     * The latest ticket reply; the spinner position indexes into its data list.
     */
    private TicketBean ticketBean;
    /**
     * Set back to empty when the placeholder is chosen, and appended as it stands to the
     * withdrawal URL as cashTicket.
     */
    private String ticketId = "";//空：不使用提现票，其他：提现票id
    /**
     * The latest balance reply; while it is null, withdraw skips the check against the account
     * balance.
     */
    HomeBean homebean;

    public static WithdrawFragment newInstance() {

        Bundle args = new Bundle();

        WithdrawFragment fragment = new WithdrawFragment();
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
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("提现");
        // Only text that CashierInputFilter lets through reaches the amount field and its watcher.
        et_content.setFilters(new InputFilter[]{new CashierInputFilter()});

        setRefreshStyle();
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
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no ticket, every change triggers a fee lookup. With a ticket, the fee is
                // shown as zero and arrival is the raw typed text, so "12.5" is shown as
                // "实际到账费用：12.5元", not rounded.
                if (TextUtils.isEmpty(ticketId)) {
                    getWithdrawalsInfo(s.toString());
                } else {
                    tv_withdrawalsMoney.setText("提现费用：0.00元");
                    tv_arrivalMoney.setText("实际到账费用：" + s.toString() + "元");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String money = et_content.getText().toString();
                // Position 0 is the placeholder. Position 2, for example, selects
                // ticketBean.data.get(1).
                if (position - 1 >= 0) {
                    ticketId = ticketBean.data.get(position - 1).id;
                    tv_withdrawalsMoney.setText("提现费用：0.00元");
                    tv_arrivalMoney.setText("实际到账费用：" + money + "元");
                } else {
                    ticketId = "";
                    // Going back to no ticket recomputes the fee only when an amount is present.
                    if (!TextUtils.isEmpty(money))
                        getWithdrawalsInfo(money);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs the same four requests as onSupportVisible. Only getBalance ends the refresh
        // animation, and it does so on each of its outcomes.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getBankData(1);
                getData();
                getDZBankData();
                getBalance();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.tv_ok:
                // Dialog option 0 leads to a payment-password reset through flag 3, and any other
                // option leads to a withdrawal through flag 2. The card is fetched again first, so
                // the decision uses a fresh reply.
                DialogUtils.showWithdrawDialog(_mActivity, new ExamOnClickListener() {
                    @Override
                    public void onClick(int position, int value) {
                        if (position == 0) {
                            getBankData(3);
                        } else {
                            getBankData(2);
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Clearing the field runs onTextChanged with an empty string. With no ticket selected,
        // that sets both labels to zero without a request.
        et_content.setText("");
        getData();
        getBankData(1);
        getDZBankData();
        getBalance();

    }

    /**
     * Only pull-down refresh is enabled, with a floating progress header over the scroll view.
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

    /**
     * 设置提现票下拉列表
     */
    private void setSpinner() {
        if (ticketBean != null && ticketBean.data != null && ticketBean.data.size() > 0) {
            spinner.setVisibility(View.VISIBLE);
            List<String> mData = new ArrayList<>();
            mData.add("请选择");
            for (TicketBean.DataBean ticket : ticketBean.data) {
                // Every ticket gets the same label, so only its position tells tickets apart.
                mData.add("提现票");
            }
            adapter = new ArrayAdapter<>(_mActivity, android.R.layout.simple_spinner_item, mData);//创建适配器
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * 获取账户余额
     */
    private void getBalance() {
        // Without stored credentials the request is not sent, but the refresh is still finished so
        // a pull does not spin forever.
        String phone = SPUtils.getInstance().getString("phone");
        String password = SPUtils.getInstance().getString("password");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            refreshLayout.finishRefreshing();
            return;
        }

        HttpUtils.postRequest(_mActivity, "indexControl/index", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                homebean = GsonUtils.json2Bean(data, HomeBean.class);
                // The balance label changes only for an OK reply that has data; the refresh ends
                // either way.
                if (homebean.code.equals("OK")) {
                    if (homebean.data != null) {
                        tv_money.setText("账户余额：" + NumberUtils.round(homebean.data.accountBalance) + "元");
                    }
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
     * 获取提现票
     */
    private void getData() {
        HttpUtils.postRequest(_mActivity, "withdrawTickets/getTicketByUserId", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                ticketBean = GsonUtils.json2Bean(data, TicketBean.class);
                setSpinner();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure or re-login, the spinner is rebuilt from whatever ticketBean held
                // before, so it shows the last successful reply or is hidden if none arrived.
                setSpinner();
            }

            @Override
            public void onLogin() {
                setSpinner();
            }
        });
    }

    /**
     * 获取电子账户
     */
    private void getDZBankData() {
        HttpUtils.getRequest(_mActivity, "mkUserAccounts/getByUserId", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                // Shows the electronic account's card number on an OK reply; failures are ignored
                // without a message.
                DZBankBean bean = GsonUtils.json2Bean(data, DZBankBean.class);
                if (bean.code.equals("OK")) {
                    if (bean.data != null) {
                        tv_bank_number.setText(bean.data.cardNo);
                    }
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
     * 设置银行卡数据
     */
    private void setData() {
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            // Shows the holder name of the first card only.
            tv_user.setText("开户人：" + bean.data.get(0).user.realname);
        }
    }

    /**
     * 申请提现
     */
    private void withdraw() {
        // Checks run in order: empty, below 2, then above the balance. For example, "1.5" fails
        // the minimum, and "50" with a balance of 30 fails the balance check.
        String money = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showShort(R.string.money);
            return;
        }
        if (Double.valueOf(money) < 2) {
            ToastUtils.showShort("单笔提现不能小于2元");
            return;
        }
        if (homebean != null && homebean.data != null && Double.valueOf(money) > homebean.data.accountBalance) {
            ToastUtils.showShort("提现金额不能大于账户余额");
            return;
        }

        try {
            // Request body: {"money": amount as a string, "bankCard": {"id": id of the first
            // card}}.
            JSONObject object = new JSONObject();
            object.put("money", money);
            JSONObject jsonObject = new JSONObject();
            // Reached only through getBankData flag 2, which has already confirmed that the first
            // card exists and has a card number.
            jsonObject.put("id", bean.data.get(0).id);
            object.put("bankCard", jsonObject);
            // An empty ticketId sends cashTicket with no value. On an OK reply with a URL, the
            // flow continues in a WebViewFragment; otherwise the server message is shown.
            HttpUtils.postRequest(_mActivity, "withDrawCashs/creatWithDrawCash?success_url=/user/accountOverview.html&cashTicket=" + ticketId, object, new LoadHandler() {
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
                    if (t != null) {
                        ToastUtils.showShort(t.getMessage());
                    }
                }

                @Override
                public void onLogin() {

                }
            });
        } catch (JSONException e) {
            // A JSON build error is only printed, and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 重置支付密码
     */
    private void resetPassword() {
        // Same pattern as withdraw: the server returns a URL, which is opened in a
        // WebViewFragment. A network failure is ignored without a message.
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
     * Flag 1 only shows the holder name, flag 2 leads to withdraw and flag 3 to resetPassword. For
     * flags 2 and 3, a missing card or empty card number shows a prompt and opens BankCardFragment
     * instead. A reply that is not OK shows the server message for every flag.
     */
    private void getBankData(int flag) {
        HttpUtils.getRequest(_mActivity, "bankCards/getMyBankCard", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                bean = GsonUtils.json2Bean(data, BankBean.class);
                if (bean.code.equals("OK")) {
                    if (flag == 1) {
                        setData();
                    } else if (flag == 2) {
                        if (bean.data != null && bean.data.size() > 0 && !TextUtils.isEmpty(bean.data.get(0).cardNo)) {
                            withdraw();
                        } else {
                            ToastUtils.showShort(R.string.binding_card);
                            EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(BankCardFragment.newInstance(false)));
                        }
                    } else if (flag == 3) {
                        if (bean.data != null && bean.data.size() > 0 && !TextUtils.isEmpty(bean.data.get(0).cardNo)) {
                            resetPassword();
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
     * 获取提现费用
     */
    private void getWithdrawalsInfo(String money) {
        // An empty amount sets both labels to zero without asking the server.
        if (TextUtils.isEmpty(money)) {
            tv_withdrawalsMoney.setText("提现费用：0.00元");
            tv_arrivalMoney.setText("实际到账费用：0.00元");
        } else {
            Call<WithdrawalsCostBean> call = RetrofitHelper.getInstance().getServer().getWithdrawalsCost(money);
            // The fee is fetched asynchronously, so several replies can be in flight while the
            // user types; the check below drops any that no longer match.
            call.enqueue(new Callback<WithdrawalsCostBean>() {
                @Override
                public void onResponse(Call<WithdrawalsCostBean> call, Response<WithdrawalsCostBean> response) {
                    WithdrawalsCostBean bean = response.body();
                    // A reply for an amount since changed, or after a ticket was picked, is stale.
                    if (bean != null && bean.code.equals("OK") && TextUtils.isEmpty(ticketId) && money.equals(et_content.getText().toString())) {
                        tv_withdrawalsMoney.setText("提现费用：" + NumberUtils.round(bean.data) + "元");
                        // Arrival is the amount minus the fee, floored at zero. For example, "100"
                        // with a fee of 2 gives 98, and "2" with a fee of 3 gives -1, which is
                        // shown as 0.
                        double arrivalMoney = Double.valueOf(money) - bean.data;
                        if (arrivalMoney < 0)
                            arrivalMoney = 0;
                        tv_arrivalMoney.setText("实际到账费用：" + NumberUtils.round(arrivalMoney) + "元");
                    }
                }

                // A failed fee lookup leaves both labels as they were.
                @Override
                public void onFailure(Call<WithdrawalsCostBean> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard when the view is torn down, for example after typing an amount and
        // leaving.
        hideSoftInput();
    }
}
