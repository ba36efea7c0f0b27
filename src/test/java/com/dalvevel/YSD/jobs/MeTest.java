/*
 * Drives the Me tab for an investor whose two signing fields are cleared. It checks the profile
 * line, turns on the auto-bid switch by way of the businessAuth web page, and opens the depository
 * password page. It then logs out. The user's fields are read and written only under the lock on
 * backend.state.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.view.MotionEvent;

import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.LoginActivity;

import org.junit.Test;

import ch.ielse.view.SwitchView;
import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page's profile, the signing switch, the bank password page and logout. */
public class MeTest extends AppTestBase {

    @Test
    public void profileSigningBankPasswordLogout() {
        State.User u = investor(0);
        synchronized (backend.state) {
            // Both fields are set to null so the switch starts off. The later check that
            // signAutoBid is set proves the touch reached the backend.
            u.signAutoBid = u.signCreditTransfer = null;
        }
        Activity main = login(u.phone, PASSWORD);
        click(main, "我的");
        assertTrue(screen(main).contains(u.phone + "\n普通会员"));
        SwitchView bid = (SwitchView) view(main, "switch_bid");
        assertFalse(bid.isOpened());

        // A raw up event drives the switch. It opens the authorisation page and does not simply
        // flip.
        touch(bid, MotionEvent.ACTION_UP, 0, 0);
        assertTrue(webUrl(main).contains("/bank/businessAuth.html"));
        synchronized (backend.state) {
            assertNotNull(u.signAutoBid);
        }
        back(main);
        // The switch shows on only after coming back from the web page, so the test waits for it
        // rather than asserting at once.
        waitFor("the switch on", bid::isOpened);

        click(main, "存管密码");
        assertTrue(webUrl(main).contains("/bank/resetPassword.html"));
        back(main);

        click(main, "退出登录");
        // Logout must start LoginActivity, finish the main activity and clear the login flag.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(App.getIsLogin());
    }
}
