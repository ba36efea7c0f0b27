/*
 * Shows the user's bound bank card, or a form to bind one. The card is fetched on every
 * onSupportVisible, so a card bound through the bank's web page appears when the user comes back.
 * getBankData picks the view from the first card in the reply and, if one exists, chains
 * getBankName to fill in the bank name from the card's bank number. The form submits its four
 * trimmed fields and opens the returned URL. Every request uses OkHandler, which toasts request
 * failures and ignores login prompts.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseTitleFragment;
import com.dalvevel.YSD.bean.BankBean;
import com.dalvevel.YSD.bean.BankQuotaBean;
import com.dalvevel.YSD.bean.BindingBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.event.FinishEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.utils.GsonUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * 银行卡: the bound card, or with none the binding form. The bank's page of an OK binding reply
 * opens in a WebViewFragment; the card is read again each time this page shows.
 * From registration (fromRegister) back leads to MainActivity, as SetGestureLockFragment's does.
 */
public class BankCardFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * ll_card and ll_form are shown one at a time; every success branch of getBankData sets both,
     * while an error code leaves them as they were.
     */
    @ViewInject(R.id.ll_card)
    private View ll_card;
    @ViewInject(R.id.tv_bank)
    private TextView tv_bank;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.tv_card_no)
    private TextView tv_card_no;
    @ViewInject(R.id.ll_form)
    private View ll_form;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_id_card)
    private EditText et_id_card;
    @ViewInject(R.id.et_card_no)
    private EditText et_card_no;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;

    /**
     * Read from the Constant.DATA argument in initData; it decides whether back goes to
     * MainActivity or simply pops.
     */
    private boolean fromRegister;

    public static BankCardFragment newInstance(boolean fromRegister) {
        Bundle args = new Bundle();
        args.putBoolean(Constant.DATA, fromRegister);
        BankCardFragment fragment = new BankCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_bank_card;
    }

    @Override
    protected String setTitle() {
        return "银行卡";
    }

    @Override
    protected void initData() {
        super.initData();
        fromRegister = getArguments().getBoolean(Constant.DATA);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Requesting here rather than once at start-up reads the card again whenever this page
        // returns to the top, for example after the binding web page is popped.
        getBankData();
    }

    private void getBankData() {
        HttpUtils.getRequest(_mActivity, Constant.BANK_CARD_URL, new OkHandler() {
            @Override
            public void onSuccess(String data) {
                BankBean bean = GsonUtils.json2Bean(data, BankBean.class);
                // A non-OK code only shows a toast; the card and form keep whatever visibility
                // they had before.
                if (!Constant.OK.equals(bean.code)) {
                    ToastUtils.showShort(bean.message);
                } else if (bean.data != null && bean.data.size() > 0 && !TextUtils.isEmpty(bean.data.get(0).cardNo)) {
                    BankBean.DataBean card = bean.data.get(0);
                    ll_form.setVisibility(View.GONE);
                    ll_card.setVisibility(View.VISIBLE);
                    // The holder name is set only when the card has a user; otherwise tv_user
                    // keeps its earlier text.
                    if (card.user != null) {
                        tv_user.setText("持卡人：" + card.user.realname);
                    }
                    String no = card.cardNo;
                    // Masks all but the last four characters: 1234567890123456 shows **** ****
                    // **** 3456. A number shorter than four, such as 123, is shown whole because
                    // the start index is clamped to 0.
                    tv_card_no.setText("**** **** **** " + no.substring(Math.max(0, no.length() - 4)));
                    // The bank name needs a second request keyed by bankNo, so tv_bank fills in
                    // after the rest of the card.
                    getBankName(card.bankNo);
                } else {
                    ll_card.setVisibility(View.GONE);
                    ll_form.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getBankName(String bankNo) {
        // bankNo is added straight onto the path; a failed or non-OK lookup leaves tv_bank
        // unchanged.
        HttpUtils.getRequest(_mActivity, Constant.BANKCODES + bankNo, new OkHandler() {
            @Override
            public void onSuccess(String data) {
                BankQuotaBean bean = GsonUtils.json2Bean(data, BankQuotaBean.class);
                if (Constant.OK.equals(bean.code) && bean.data != null) {
                    tv_bank.setText(bean.data.name);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            hideSoftInput();
            bindCard();
        }
    }

    private void bindCard() {
        try {
            // No field is checked here; empty strings are sent as they are, and the outcome rests
            // on the server's code and message.
            JSONObject object = new JSONObject();
            object.put("realname", et_name.getText().toString().trim());
            object.put("idCard", et_id_card.getText().toString().trim());
            object.put("cardNo", et_card_no.getText().toString().trim());
            object.put("reservePhone", et_phone.getText().toString().trim());
            HttpUtils.postRequest(_mActivity, Constant.BINDING_CARD_URL, object, new OkHandler() {
                @Override
                public void onSuccess(String data) {
                    BindingBean bean = GsonUtils.json2Bean(data, BindingBean.class);
                    if (Constant.OK.equals(bean.code)) {
                        // An OK reply without a URL shows nothing. With one, the bank's page
                        // opens, and once it is popped onSupportVisible fetches the card again.
                        if (bean.data != null && !TextUtils.isEmpty(bean.data.url)) {
                            start(WebViewFragment.newInstance("绑定银行卡", bean.data.url));
                        }
                    } else {
                        ToastUtils.showShort(bean.message);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // From registration, FinishEvent is posted before MainActivity starts and this activity
        // finishes, so pages that subscribe to it can close as well.
        if (fromRegister) {
            EventBus.getDefault().post(new FinishEvent());
            startActivity(new Intent(_mActivity, MainActivity.class));
            _mActivity.finish();
        } else {
            pop();
        }
        // Returning true consumes back in both branches, so the default back handling does not run
        // as well.
        return true;
    }

    //只关心成功回复
    private abstract static class OkHandler extends LoadHandler {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (t != null) {
                ToastUtils.showShort(t.getMessage());
            }
        }

        @Override
        public void onLogin() {
        }
    }
}
