/*
 * Logs in, sets a gesture on the 手势密码 pad, then simulates a restart to check that WelcomeActivity
 * routes to the lock screen. draw traces pad points by number, and depict reads the hint text that
 * each step compares with the expected message. Setting a gesture takes one rejected three-point
 * draw and then the same four-point pattern twice. The pattern is saved as its digits, so 1, 2, 3,
 * 6 becomes "1236".
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.GestureLockActivity;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.ui.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Set a gesture on Me 手势密码; the next start asks for it and the right one opens the home. */
public class GestureLockTest extends AppTestBase {

    @Test
    public void setThenUnlockAtStart() {
        Activity main = login();
        click(main, "我的");
        click(main, "手势密码");
        View pad = view(main, "lock_9_view");
        draw(pad, 1, 2, 3);
        assertEquals("至少需连接4个点，请重试。", depict(main));
        draw(pad, 1, 2, 3, 6);
        assertEquals("请再次绘制图案进行确认", depict(main));
        draw(pad, 1, 2, 3, 6);
        assertEquals("1236", SPUtils.getInstance().getString("gesture_lock_password"));
        assertTrue(screen(main).contains("退出登录"));

        // the app starts again: the pad asks for the gesture
        App.logout();
        SPUtils.getInstance().put("welcome", true);
        Activity lock = follow(launch(WelcomeActivity.class));
        assertTrue(lock instanceof GestureLockActivity);
        // A wrong pattern keeps the lock screen open with an error hint; the saved 1-2-3-6 pattern
        // then moves on to MainActivity.
        draw(view(lock, "lock_9_view"), 1, 4, 7, 8);
        assertEquals("密码不正确，请重试。", depict(lock));
        draw(view(lock, "lock_9_view"), 1, 2, 3, 6);
        assertTrue(follow(lock) instanceof MainActivity);
        assertTrue(lock.isFinishing());
    }

    private static String depict(Activity a) {
        return ((TextView) view(a, "tv_depict")).getText().toString();
    }
}
