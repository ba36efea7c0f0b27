/*
 * Covers two launches of WelcomeActivity. On a fresh install it shows a two-page ViewPager, and
 * tapping the image on the last page must start MainActivity and finish the welcome screen. With
 * the welcome flag, a saved phone and password and a stored gesture in SPUtils, the launch must go
 * straight to GestureLockActivity.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.ui.activity.GestureLockActivity;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.ui.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Guide pages on the first launch, then routing to MainActivity or GestureLockActivity. */
public class FirstLaunchTest extends AppTestBase {

    @Test
    public void guidePagesThenHome() {
        Activity welcome = launch(WelcomeActivity.class);
        ViewPager pager = (ViewPager) view(welcome, "viewPager");
        assertEquals(2, pager.getAdapter().getCount());
        // The jump is made without animation, and settle() lets the pager lay out the page before
        // child 1's image is clicked.
        pager.setCurrentItem(1, false);
        settle();
        click(pager.getChildAt(1).findViewById(R.id.image));
        Activity main = follow(welcome);
        assertTrue(main instanceof MainActivity);
        assertTrue(screen(main).contains("首页"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedGestureGoesToLock() {
        // These preferences recreate the state after an earlier visit, a login and a gesture
        // setup, so the guide pages are skipped.
        SPUtils.getInstance().put("welcome", true);
        SPUtils.getInstance().put("phone", PHONE);
        SPUtils.getInstance().put("password", PASSWORD);
        SPUtils.getInstance().put("gesture_lock_password", "1235");
        Activity welcome = launch(WelcomeActivity.class);
        assertTrue(follow(welcome) instanceof GestureLockActivity);
    }
}
