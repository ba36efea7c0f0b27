/*
 * Sets a gesture unlock pattern: the user draws it twice on the nine-dot view, and it is saved
 * when both drawings match. Each finished gesture is turned into a string of node ids, and index
 * tracks whether the first drawing or the confirmation is expected. On success the pattern is
 * stored under gesture_lock_password; the registration flow then continues to the bank-card
 * screen, while other callers just pop. Back, from both the button and the system key, leaves the
 * registration flow by posting FinishEvent and opening MainActivity, and otherwise pops.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.event.FinishEvent;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.utils.UIUtils;
import com.dalvevel.YSD.view.Lock9View;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class SetGestureLockFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.lock_9_view)
    private Lock9View lock9View;
    @ViewInject(R.id.tv_depict)
    private TextView tv_depict;
    @ViewInject(R.id.head)
    private ImageView head;
    /**
     * 0 while the first drawing is expected and 1 while the confirmation is expected. It is reset
     * in initData and never lowered, so a failed confirmation is retried against the same first
     * pattern.
     */
    private int index;
    /**
     * First accepted pattern as produced by array2string, compared with the confirming drawing.
     */
    private String password;
    /**
     * True when opened from registration. It decides both the destination after success and what
     * back does.
     */
    private boolean isRegister;
    public static SetGestureLockFragment newInstance(boolean isRegister) {

        Bundle args = new Bundle();
        SetGestureLockFragment fragment = new SetGestureLockFragment();
        fragment.setArguments(args);
        args.putBoolean("data", isRegister);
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
        return R.layout.fragment_gesture_lock;
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("手势密码");
        String gesture_lock_password = SPUtils.getInstance().getString("gesture_lock_password");
        if (!TextUtils.isEmpty(gesture_lock_password)) {
            lock9View.setUnlock(false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        index = 0;
        Bundle arguments = getArguments();
        isRegister = arguments.getBoolean("data");
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] ids) {

            }

            @Override
            public void onGestureFinished(@NonNull int[] ids) {
                // Gestures with fewer than four nodes are rejected without changing index. A short
                // first drawing leaves the first step pending, and a short confirmation keeps the
                // stored first pattern.
                if (ids.length < 4) {
                    tv_depict.setText("至少需连接4个点，请重试。");
                } else {
                    if (index == 0) {
                        ++index;
                        password = array2string(ids);
                        tv_depict.setText("请再次绘制图案进行确认");
                    } else {
                        String confirmPW = array2string(ids);
                        // If the first drawing was 1,2,3,5, the stored string is "1235", and the
                        // confirmation must produce exactly that string. The same nodes drawn in a
                        // different order therefore fail.
                        if (password.equals(confirmPW)) {
                            tv_depict.setText("手势密码设置成功");
                            lock9View.setUnlock(false);
                            SPUtils.getInstance().put("gesture_lock_password", password);
                            if(isRegister){
                                start(BankCardFragment.newInstance(true));
                            }else{
                                pop();
                            }

                        } else {
                            tv_depict.setText("绘制图案不一致，请重试。");
                        }

                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (isRegister) {
                    EventBus.getDefault().post(new FinishEvent());
                    gotoMainActivity();
                } else {
                    pop();
                }

                break;
        }
    }

    /**
     * Starts MainActivity and finishes the host activity, so the host is not left beneath it.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(_mActivity, MainActivity.class);
        startActivity(intent);
        _mActivity.finish();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_head);
        Glide.with(UIUtils.getContext())
                .load("http://www.lender.example" + App.user.data.photo)
                .apply(options)
                .into(head);
    }

    /**
     * Concatenates the ids in drawing order with no separator; for example, {4,1,7} gives "417".
     */
    private String array2string(int[] numbers) {
        StringBuffer sb = new StringBuffer();
        for (int id : numbers) {
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * Returning true marks the system back press as handled, so it takes the same routes as the
     * back button.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (isRegister) {
            EventBus.getDefault().post(new FinishEvent());
            gotoMainActivity();
        } else {
            pop();
        }
        return true;
    }
}
