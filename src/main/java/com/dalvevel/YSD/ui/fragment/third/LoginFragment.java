/*
 * Phone-and-password login screen. login checks the fields and posts them to appLogin. On an OK
 * reply it saves the phone and the PasswordUtils-encrypted password in SPUtils, and hands the
 * stored cookie and the parsed user to App. If App then reports a login, it posts FinishEvent on
 * the global EventBus and starts MainActivity. The "data" argument (isLogout) makes both the back
 * arrow and the system back button start MainActivity before finishing. The gesture flag clears
 * the saved gesture lock password after a successful login.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseMainFragment;
import com.dalvevel.YSD.bean.UserBean;
import com.dalvevel.YSD.event.FinishEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.PasswordUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * 登录界面
 */
public class LoginFragment extends BaseMainFragment implements View.OnClickListener {
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_resetPass)
    private TextView tv_resetPass;
    @ViewInject(R.id.et_username)
    private EditText et_username;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.login)
    private TextView login;
    @ViewInject(R.id.titlebar)
    private LinearLayout titlebar;
    @ViewInject(R.id.line)
    private View line;
    private boolean isGestureLockPassword;

    /**
     * isLogout is stored under "data" and read back in onClick and onBackPressedSupport; the
     * gesture flag is read once, in initView.
     */
    public static LoginFragment newInstance(boolean isLogout, boolean isGestureLockPassword) {

        Bundle args = new Bundle();
        args.putBoolean("data", isLogout);
        args.putBoolean("gesture_lock_password", isGestureLockPassword);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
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
    protected int setLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        super.initView();
        line.setVisibility(View.GONE);
        back.setImageResource(R.mipmap.ic_back_w);
        tv_right.setText("注册");
        tv_right.setTextColor(UIUtils.getColor(R.color.white));
        titlebar.setBackgroundResource(UIUtils.getColor(R.color.transparent));
        // The login success callback reads this field, so initView must have run before a login is
        // sent.
        isGestureLockPassword = getArguments().getBoolean("gesture_lock_password");
        // Prefills the phone number that the success path of login saves under "phone".
        et_username.setText(SPUtils.getInstance().getString("phone"));
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_resetPass.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Hides the keyboard before the activity goes away.
                hideSoftInput();
                boolean isLogout = getArguments().getBoolean("data");
                // Opened with isLogout, back starts MainActivity first; in every case the hosting
                // activity is finished.
                if (isLogout) {
                    gotoMainActivity();
                }
                _mActivity.finish();
                break;
            case R.id.tv_right:
                start(RegisterFragment.newInstance());
                break;
            case R.id.tv_resetPass:
                start(ResetPasswordFragment.newInstance("找回密码"));
                break;
            case R.id.login:
                login();
                break;
        }
    }

    private void login() {
        // Both fields are trimmed, so leading or trailing spaces are never sent, not even in the
        // password.
        final String userName = et_username.getText().toString().trim();
        final String passWord = et_password.getText().toString().trim();
        // The username must pass RegexUtils' simple mobile-number check; otherwise the phone
        // prompt string is shown and no request is made.
        if (!RegexUtils.isMobileSimple(userName)) {
            ToastUtils.showShort(UIUtils.getString(R.string.phone_number));
            return;
        }
        // A password that is empty after trimming is rejected in the same way.
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showShort(UIUtils.getString(R.string.password));
            return;
        }
        Map<String, String> object = new HashMap<>();
        object.put("username", userName);
        object.put("password", passWord);
        HttpUtils.login(_mActivity, "appLogin", object, new LoadHandler() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onSuccess(String data) {
                UserBean bean = GsonUtils.json2Bean(data, UserBean.class);
                if (bean.code.equals("OK")) {
                    // For a gesture-lock login, the gesture lock password stored in SPUtils is
                    // overwritten.
                    if (isGestureLockPassword) {
                        SPUtils.getInstance().put("gesture_lock_password", "");
                    }
                    SPUtils.getInstance().put("phone", userName);
                    // In this code the password is kept only as the output of
                    // PasswordUtils.encrypt, not as typed.
                    SPUtils.getInstance().put("password", PasswordUtils.encrypt(passWord));
                    // Reads whatever cookie SPUtils holds under "Cookie" at this point and passes
                    // it, with the parsed user, to App.initCookie.
                    String cookie = SPUtils.getInstance().getString("Cookie");
                    //再update成当前的cookie  并设置user实体类。
                    App.initCookie(cookie, bean);

                    // If App does not report a login after initCookie, the screen stays open and
                    // shows no message.
                    if (App.getIsLogin()) {
                        // FinishEvent goes out on the global EventBus before MainActivity is
                        // started.
                        EventBus.getDefault().post(new FinishEvent());
                        gotoMainActivity();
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
        });

    }

    /**
     * Starts a new MainActivity and finishes the hosting activity, so this login screen does not
     * stay behind it.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(_mActivity, MainActivity.class);
        startActivity(intent);
        _mActivity.finish();
    }

    /**
     * Mirrors the back arrow: with isLogout it starts MainActivity, then finishes the activity.
     * Returning true consumes the back press here, so it does not go on to pop a fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        boolean isLogout = getArguments().getBoolean("data");
        if (isLogout) {
            gotoMainActivity();
        }
        _mActivity.finish();
        return true;
    }
}
