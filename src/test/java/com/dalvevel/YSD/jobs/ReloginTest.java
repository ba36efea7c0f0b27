/*
 * Drops the backend session of the logged-in user and then opens the bank card page. The test
 * checks that the card still shows, that the app is still logged in with a new cookie, and that
 * this cookie's session belongs to the same phone.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;

import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The backend drops the session; the next page logs in again silently and shows its data. */
public class ReloginTest extends AppTestBase {

    @Test
    public void droppedSessionLogsInAgain() {
        Activity main = login();
        click(main, "我的");
        String oldCookie = App.getCookie();
        String cardNo;
        synchronized (backend.state) {
            // Removes every session mapped to PHONE, so the old cookie no longer maps to a user.
            backend.state.sessions.values().removeIf(PHONE::equals);
            cardNo = user(PHONE).card.cardNo;
        }
        click(main, "银行卡");
        // The card's last four digits can show only after a fresh login behind the scenes.
        waitFor("the card", () -> screen(main).contains("**** **** **** " + cardNo.substring(cardNo.length() - 4)));
        assertTrue(App.getIsLogin());
        assertNotEquals(oldCookie, App.getCookie());
        synchronized (backend.state) {
            // The cookie has the form SESSION=<id>. Trimming it and removing the prefix gives the
            // key the backend maps to PHONE.
            assertEquals(PHONE, backend.state.sessions.get(App.getCookie().trim().replace("SESSION=", "")));
        }
    }
}
