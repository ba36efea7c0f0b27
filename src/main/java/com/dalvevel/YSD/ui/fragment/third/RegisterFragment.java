/*
 * Runs the sign-up screen. onClick sends each tap to one of four places: the SMS-code request, the
 * agreement pages, leaving the screen, or register(). register() checks the form fields in a fixed
 * order and posts them. On an OK reply it stores the phone and an encrypted password in SPUtils,
 * and autoLogin() then signs in with the same plain values; an OK login opens
 * SetGestureLockFragment. The only state kept across taps is countDownTimerUtils, which is built
 * on the first valid code request and cancelled and cleared in onDestroyView.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BaseBean;
import com.dalvevel.YSD.bean.UserBean;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.WebViewFragment;
import com.dalvevel.YSD.utils.CountDownTimerUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.PasswordUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class RegisterFragment extends BaseBackFragment implements View.OnClickListener {
    @Override
    protected View setStatusBarView() {
        // No status bar view is handed to the base class from this screen.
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

    /**
     * The Bundle is left empty, and nothing in this fragment reads arguments back.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_register;
    }

    @ViewInject(R.id.titlebar)
    private LinearLayout titlebar;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    @ViewInject(R.id.line)
    private View line;

    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.et_ok_password)
    private EditText et_ok_password;

    @ViewInject(R.id.et_nickname)
    private EditText et_nickname;

    @ViewInject(R.id.tv_timer)
    private TextView tv_timer;
    @ViewInject(R.id.cb)
    private CheckBox cb;

    @ViewInject(R.id.tv_web1)
    private TextView tv_web1;
    @ViewInject(R.id.tv_web2)
    private TextView tv_web2;


    @ViewInject(R.id.back)
    private ImageView back;

    @Override
    protected void initView() {
        super.initView();

        line.setVisibility(View.GONE);
        // The right-hand title reads 登录 (log in), but tapping it only pops this fragment, as
        // onClick shows.
        back.setImageResource(R.mipmap.ic_back_w);
        tv_right.setText("登录");
        tv_right.setTextColor(UIUtils.getColor(R.color.white));
        titlebar.setBackgroundResource(UIUtils.getColor(R.color.transparent));
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        tv_web1.setOnClickListener(this);
        tv_web2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                register();
                break;
            // Both the back arrow and the right-hand title just pop this fragment off the stack,
            // discarding anything typed into the form.
            case R.id.back:
            case R.id.tv_right:
                pop();
                break;

            case R.id.tv_timer:
                // The phone is not trimmed here or in register(), so a leading or trailing space
                // makes RegexUtils.isMobileExact fail and only the toast appears.
                String phone = et_phone.getText().toString();
                if (RegexUtils.isMobileExact(phone)) {
                    // Built once and reused on later taps: 60000 ms at 1000 ms ticks gives 60
                    // one-second steps on tv_timer, with the two colours and two drawables passed
                    // in for the timer to apply.
                    if (countDownTimerUtils == null) {
                        countDownTimerUtils = new CountDownTimerUtils(tv_timer, 60000, 1000, R.color._5A78FF, R.color._666666, R.drawable.shape_blue11, R.drawable.shape_gray11);
                    }
                    // The countdown starts before the request is sent, so it keeps running even if
                    // the send fails or the server answers with a non-OK code.
                    countDownTimerUtils.start();
                    getCode(phone);
                } else {
                    ToastUtils.showShort(UIUtils.getString(R.string.phone_number));
                }


                break;

            case R.id.tv_web1:
                // Both agreement links open WebViewFragment with a title and a fixed page address;
                // these are the documents the checkbox toast in register() refers to.
                start(WebViewFragment.newInstance("注册协议", "http://www.agreements.example/agreement.html?showHeader=0&showFooter=0&id=register_agreement"));
                break;


            case R.id.tv_web2:
                start(WebViewFragment.newInstance("风险提示书", "http://www.agreements.example/agreement.html?showHeader=0&showFooter=0&id=p2p_risk_tip"));
                break;
        }
    }

    //获取验证码
    private void getCode(String phone) {
        // Sends the mobile number through HttpUtils.getRequest to smsService/send. An OK reply
        // shows nothing, any other code shows the server's message, and a transport failure shows
        // the throwable's message when one is given.
        Map<String, String> object = new HashMap<>();
        object.put("mobile", phone);
        HttpUtils.getRequest(_mActivity, "smsService/send", object, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
                if (!bean.code.equals("OK")) {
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
     * Package-visible and created lazily in onClick; onDestroyView cancels it and sets it back to
     * null.
     */
    CountDownTimerUtils countDownTimerUtils;

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns: agreement
     * checkbox, exact mobile format, non-empty code, non-empty password, non-empty confirmation,
     * then equality. The code and both passwords are trimmed before checking and sending, so
     * '123456 ' and '123456' match and the trimmed value is what the server receives.
     */
    private void register() {
        if (!cb.isChecked()) {
            ToastUtils.showShort("您必须阅读并同意相关协议和提议书才能继续注册");
            return;
        }
        String phone = et_phone.getText().toString();
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort(UIUtils.getString(R.string.phone_number));
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(UIUtils.getString(R.string.sms_code));
            return;
        }

        String passWord = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showShort(UIUtils.getString(R.string.password));
            return;
        }
        String ok_passWord = et_ok_password.getText().toString().trim();
        if (TextUtils.isEmpty(ok_passWord)) {
            ToastUtils.showShort(UIUtils.getString(R.string.ok_password));
            return;
        }
        if (!passWord.equals(ok_passWord)) {
            ToastUtils.showShort(UIUtils.getString(R.string.not_password));
            return;
        }

        // The nickname field is optional: blank input is sent as an empty string under the
        // referrer key, with no format check.
        String nickname = et_nickname.getText().toString().trim();


        Map<String, String> object = new HashMap<>();
        object.put("mobile", phone);
        object.put("code", code);
        object.put("password", passWord);
        object.put("referrer", nickname);
        HttpUtils.postRequest(_mActivity, "users/register", object, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
                if (!bean.code.equals("OK")) {
                    ToastUtils.showShort(bean.message);
                } else {
                    // The phone and PasswordUtils.encrypt(passWord) are written to SPUtils under
                    // phone and password only after an OK registration; autoLogin still receives
                    // the unencrypted password.
                    SPUtils.getInstance().put("phone", phone);
                    SPUtils.getInstance().put("password", PasswordUtils.encrypt(passWord));
                    autoLogin(phone, passWord);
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
     * Posts the credentials as username and password through HttpUtils.login to appLogin. On an OK
     * UserBean it passes the string stored in SPUtils under Cookie, together with the bean, to
     * App.initCookie, then starts SetGestureLockFragment with true. A non-OK code shows the server
     * message and leaves the user on this screen.
     */
    public void autoLogin(String phone, String password) {
        Map<String, String> object = new HashMap<>();
        object.put("username", phone);
        object.put("password", password);
        HttpUtils.login(_mActivity, "appLogin", object, new LoadHandler() {
            @Override
            public void onSuccess(String data) {

                UserBean bean = GsonUtils.json2Bean(data, UserBean.class);
                if (bean.code.equals("OK")) {
                    String cookie = SPUtils.getInstance().getString("Cookie");
                    App.initCookie(cookie, bean);
                    start(SetGestureLockFragment.newInstance(true));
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the soft keyboard once this view is torn down, so it does not stay open over the
        // next screen.
        hideSoftInput();
        // The countdown holds this view's tv_timer; a new view gets a new one.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }
}
