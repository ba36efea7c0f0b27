/*
 * Resets a login password by phone number and SMS code. Tapping the timer view checks the number,
 * starts a countdown on that view and asks the server to send a code. Tapping the confirm view
 * checks the four fields in turn and posts the reset. A successful reset logs the user out and
 * clears the saved password, then either pops back or opens login, depending on the title passed
 * to newInstance. The checkbox switches both password fields between hidden and visible together.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.BaseBean;
import com.dalvevel.YSD.event.FinishEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.CountDownTimerUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class ResetPasswordFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.et_phoneNumber)
    private EditText et_phoneNumber;
    @ViewInject(R.id.tv_timer)
    private TextView tv_timer;
    @ViewInject(R.id.et_code)
    private TextView et_code;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_ok_password)
    private EditText et_ok_password;
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.cb_password)
    private CheckBox cb_password;
    /**
     * Title read from the arguments. It is shown in the header, and resetPassword later compares
     * it with a fixed string to choose where to go after success.
     */
    private String mTitle;
    /**
     * Created on the first valid code request and reused on later taps until onDestroyView cancels
     * and clears it.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * The title is stored under the "data" key, and initView reads it back under the same key.
     */
    public static ResetPasswordFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("data", title);
        ResetPasswordFragment fragment = new ResetPasswordFragment();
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
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle arguments = getArguments();
        mTitle = arguments.getString("data");
        title.setText(mTitle);
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        cb_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both fields always get the same mode, so the password and its confirmation are
                // hidden or shown together. TYPE_CLASS_TEXT is combined with the variation because
                // a variation flag alone names no input class.
                if (isChecked) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_ok_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_ok_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.tv_timer:
                String phone = et_phoneNumber.getText().toString();
                // The number is checked before the countdown starts, so an invalid number neither
                // sends a request nor starts the timer view's countdown.
                if (RegexUtils.isMobileExact(phone)) {
                    if (countDownTimerUtils == null) {
                        countDownTimerUtils = new CountDownTimerUtils(tv_timer, 60000, 1000, R.color._5A78FF, R.color._666666, R.drawable.shape_blue11, R.drawable.shape_gray11);
                    }
                    // start() runs before the request is sent, so the countdown proceeds whether
                    // or not sending the code succeeds.
                    countDownTimerUtils.start();
                    getCode(phone);
                } else {
                    ToastUtils.showShort(UIUtils.getString(R.string.phone_number));
                }

                break;
            case R.id.tv_ok:
                resetPassword();
                break;
        }
    }

    /**
     * Asks the server to send a code to the given number, passing the fixed module value with it.
     * resetPassword later sends the code the user typed as authCode.
     */
    private void getCode(String phone) {
        Map<String, String> object = new HashMap<>();
        object.put("mobile", phone);
        object.put("module", "find_login_password_by_mobile_sms");
        HttpUtils.postRequest(_mActivity, "smsService/sendByModule", object, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BaseBean baseBean = GsonUtils.json2Bean(data, BaseBean.class);
                // Any code other than the exact string "OK" shows the server's message. Success
                // shows nothing here.
                if (!baseBean.code.equals("OK")) {
                    ToastUtils.showShort(baseBean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A null throwable produces no toast.
                if (t != null)
                    ToastUtils.showShort(t.getMessage());
            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast. For example,
     * a valid phone and code with an empty confirmation field show only the ok_password message.
     * All inputs are trimmed, so a password made only of spaces counts as empty.
     */
    private void resetPassword() {
        String phone = et_phoneNumber.getText().toString().trim();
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
        Map<String, String> object = new HashMap<>();
        object.put("mobile", phone);
        object.put("authCode", code);
        object.put("password", passWord);
        // password2 carries the same value as password; the equality check above has already shown
        // it equals the confirmation.
        object.put("password2", passWord);
        HttpUtils.postRequest(_mActivity, "users/findPwdByMobile", object, new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                BaseBean baseBean = GsonUtils.json2Bean(data, BaseBean.class);
                if (baseBean.code.equals("OK")) {
                    // Logout and clearing the stored password run before any navigation, so the
                    // next screen sees the cleared password.
                    App.logout();
                    SPUtils.getInstance().put("password","");
                    // If the title equals this literal, the screen simply pops back. Any other
                    // title opens login and posts FinishEvent for its subscribers.
                    if(mTitle.equals("找回密码")){
                        pop();
                    }else{
                        gotoLogin(false);
                        EventBus.getDefault().post(new FinishEvent());
                    }

                } else {
                    ToastUtils.showShort(baseBean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null)
                    ToastUtils.showShort(t.getMessage());
            }

            @Override
            public void onLogin() {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideSoftInput();
        // The countdown holds this view's tv_timer; a new view gets a new one.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }
}
