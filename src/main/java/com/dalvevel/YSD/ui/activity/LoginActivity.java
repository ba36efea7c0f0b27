/*
 * Hosts the login flow. It reads two boolean extras, "data" and "gesture_lock_password", each
 * false when absent, and passes them to LoginFragment as its root fragment. Swipe-back is turned
 * off, and a swipe listener hides the soft keyboard when an edge is touched.
 */
package com.dalvevel.YSD.ui.activity;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseActivity;
import com.dalvevel.YSD.ui.fragment.third.LoginFragment;

import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class LoginActivity extends BaseActivity {

    private boolean isLogout, isGestureLockPassword;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        super.initData();
        isLogout = getIntent().getBooleanExtra("data", false);
        isGestureLockPassword = getIntent().getBooleanExtra("gesture_lock_password", false);
        setSwipeBackEnable(false);
        // Skips loading when a LoginFragment already exists, such as after the activity is
        // recreated, so a second copy is not stacked.
        if (findFragment(LoginFragment.class) == null) {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(isLogout, isGestureLockPassword));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {
            @Override
            public void onDragStateChange(int state) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                // Hides the keyboard as soon as an edge touch starts.
                SupportHelper.hideSoftInput(getWindow().getDecorView());
            }

            @Override
            public void onDragScrolled(float scrollPercent) {

            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
