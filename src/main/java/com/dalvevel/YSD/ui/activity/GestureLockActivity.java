/*
 * Unlock screen that compares a drawn pattern against the pattern string stored in shared
 * preferences under "gesture_lock_password" and opens MainActivity on a match. The callback set in
 * initData turns the node indexes into a string and counts mismatches in errorNumber. From the
 * fifth mismatch on, it starts a 30-second lockout through timer(). The reset link goes to the
 * login screen with flags that LoginActivity reads. The countdown is kept in a field so that a new
 * lockout or onDestroy can cancel it.
 */
package com.dalvevel.YSD.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseActivity;
import com.dalvevel.YSD.utils.UIUtils;
import com.dalvevel.YSD.view.Lock9View;

import org.xutils.view.annotation.ViewInject;

public class GestureLockActivity extends BaseActivity {

    @ViewInject(R.id.head)
    private ImageView head;
    @ViewInject(R.id.tv_depict)
    private TextView tv_depict;
    @ViewInject(R.id.lock_9_view)
    private Lock9View lock9View;
    @ViewInject(R.id.tv_resetPass)
    private TextView tv_resetPass;
    @ViewInject(R.id.titleBar)
    private LinearLayout titleBar;

    /**
     * Counts wrong patterns since the last lockout ended; it goes back to zero only when the
     * countdown finishes.
     */
    private int errorNumber;
    private CountDownTimer timer;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_gesture_lock;
    }

    @Override
    protected void initData() {
        super.initData();
        setSwipeBackEnable(false);
        titleBar.setVisibility(View.GONE);
        head.setImageDrawable(UIUtils.getDrawable(R.mipmap.ic_logo));
        tv_resetPass.setVisibility(View.VISIBLE);
        // Read once here, so a pattern saved while this screen is open is not seen until the
        // activity is created again.
        final String oldPassword = SPUtils.getInstance().getString("gesture_lock_password");
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] nodes) {
                // Single node connected
            }

            @Override
            public void onGestureFinished(@NonNull int[] nodes) {
                // 手势密码配置必须四个点及以上
                if (nodes.length < 4) {
                    tv_depict.setText("至少需连接4个点，请重试。");
                } else {
                    String password = array2string(nodes);
                    // Node order matters: {1,2,5,8} gives "1258", which does not match "8521".
                    if (oldPassword.equals(password)) {
                        Intent intent = new Intent(GestureLockActivity.this, MainActivity.class);
                        intent.putExtra("data", false);
                        startActivity(intent);
                        finish();
                    } else {
                        errorNumber++;
                        // Every mismatch at a count of five or more restarts the 30-second
                        // countdown, because timer() cancels any running one first.
                        if (errorNumber >= 5) {
                            timer();
                        }
                        tv_depict.setText("密码不正确，请重试。");
                    }
                }
            }
        });
        tv_resetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });
    }

    /**
     * Passes data=false and gesture_lock_password=true, which LoginActivity reads into isLogout
     * and isGestureLockPassword; finish() removes this screen from the back stack.
     */
    protected void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("data", false);
        intent.putExtra("gesture_lock_password", true);
        startActivity(intent);
        finish();
    }

    /**
     * Joins the indexes with no separator, so {0,3,6,7} becomes "0367".
     */
    private String array2string(int[] nodes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int node : nodes) {
            stringBuffer.append(node);
        }
        return stringBuffer.toString();
    }

    /**
     * Clears the drawn pattern and disables input, then shows the whole seconds left once a
     * second; onFinish resets the error count and turns input back on.
     */
    private void timer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        lock9View.clearStatus();
        lock9View.setUnlock(false);
        timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29,400 ms left shows as 29.
                long second = millisUntilFinished / 1000;
                tv_depict.setText(second + "" + "秒后重试");
            }

            @Override
            public void onFinish() {
                tv_depict.setText("请重试");
                errorNumber = 0;
                lock9View.setUnlock(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from writing to the views of a destroyed activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
