/*
 * Tests Lock9View on its own and through GestureLockActivity. The first test lays a pad out at 300
 * by 300 px and records both callbacks as strings. The second stores the password 1236 and misses
 * five times, then moves the main looper's clock on to test the 30 s lock and its end.
 */
package com.dalvevel.YSD.rules;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.GestureLockActivity;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.view.Lock9View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock9View turns a drawn path into node numbers; GestureLockActivity's 5th miss locks the pad for 30 s. */
public class GestureRulesTest extends AppTestBase {

    @Test
    public void drawnPathGivesNodesInOrder() {
        Lock9View pad = new Lock9View(RuntimeEnvironment.getApplication());
        // Gives the pad its bounds without an activity, so the touches below land on its nodes.
        pad.layout(0, 0, 300, 300);
        List<String> connected = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        pad.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(int[] numbers) {
                connected.add(Arrays.toString(numbers));
            }

            @Override
            public void onGestureFinished(int[] numbers) {
                finished.add(Arrays.toString(numbers));
            }
        });
        // straight strokes pass over the nodes between; a node crossed again is not taken twice
        draw(pad, 1, 3, 9, 7, 5, 3);
        // 1 to 3 passes 2, 3 to 9 passes 6, 9 to 7 passes 8, 7 to 5 adds 5, and 5 to 3 meets a
        // node already taken, which makes eight nodes.
        assertEquals(Arrays.asList("[1, 2, 3, 6, 9, 8, 7, 5]"), finished);
        assertEquals("[1]", connected.get(0));
        assertEquals(8, connected.size());
        // a touch that meets no node gives no gesture; a locked pad takes no touch
        touch(pad, MotionEvent.ACTION_DOWN, 100, 5);
        touch(pad, MotionEvent.ACTION_UP, 100, 5);
        pad.setUnlock(false);
        draw(pad, 1, 2, 3, 6);
        // Still one, because neither the touch at 100,5 nor the stroke on the locked pad finished
        // a gesture.
        assertEquals(1, finished.size());
    }

    @Test
    public void fifthMissLocksFor30Seconds() {
        SPUtils.getInstance().put("gesture_lock_password", "1236");
        Activity lock = launch(GestureLockActivity.class);
        View pad = view(lock, "lock_9_view");
        for (int i = 0; i < 4; i++) draw(pad, 7, 8, 9, 6);
        assertEquals("密码不正确，请重试。", depict(lock));
        draw(pad, 7, 8, 9, 6);
        // 29 is allowed too, as the countdown may tick once before the text is read.
        assertTrue(depict(lock).matches("(30|29)秒后重试"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        draw(pad, 1, 2, 3, 6);
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertTrue(depict(lock).endsWith("秒后重试"));
        // 29 plus 2 seconds passes the 30 s lock, so the prompt resets and 1236 now opens
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("请重试", depict(lock));
        draw(pad, 1, 2, 3, 6);
        assertTrue(follow(lock) instanceof MainActivity);
    }

    private static String depict(Activity a) {
        return ((TextView) view(a, "tv_depict")).getText().toString();
    }
}
