/*
 * Logs in, opens 好友奖励 and checks the figures against the backend: the bonus balance and the number
 * of users whose referrer is this phone. It then opens the share sheet, which must show the invite
 * code, taps a share target and checks the started chooser. The chooser must wrap an ACTION_SEND
 * text that ends with the register link carrying that code, and 取消 must close the sheet. Finally
 * the invite log must list the invitee with a masked phone and a registration time.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.utils.NumberUtils;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home 好友奖励 -> invite figures, share of the invite link through the share sheet, invite log. */
public class InviteTest extends AppTestBase {

    @Test
    public void inviteShareAndLog() {
        Activity main = login();
        State.User u = user(PHONE);
        click(main, "好友奖励");
        // The count is wrapped in newlines when matched, so that a count of 1 cannot match a
        // screen that shows 11人.
        long invited = backend.state.users.values().stream().filter(x -> PHONE.equals(x.referrer)).count();
        waitFor("the figures", () -> screen(main).contains("\n" + invited + "人\n"));
        String page = screen(main);
        assertTrue(page, page.startsWith("邀请奖励金\n奖励金余额(元)\n" + NumberUtils.round(u.bonus) + "\n"));

        click(main, "立即邀请");
        waitFor("the share sheet", () -> dialog() != null);
        View sheet = dialog().getWindow().getDecorView();
        assertTrue(texts(sheet).contains("我的邀请码：" + u.inviteCode));
        click(textView(sheet, "微信好友"));
        // Robolectric records started activities instead of running them, so the chooser intent
        // can be read back here.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + backend.baseUrl() + "register.html?inviteCode=" + u.inviteCode));
        click(textView(sheet, "取消"));
        assertFalse(dialog().isShowing());

        click(main, "邀请记录");
        waitFor("the invitee", () -> screen(main).contains("137****0000"));
        page = screen(main);
        // The masked number in the row must belong to the user whose registerTime is expected
        // right after it.
        assertTrue(page, page.startsWith("邀请记录\n") && page.contains("\n137****0000\n" + user("13700000000").registerTime + "\n已出借：\n是\n回款中：\n是\n"));
    }
}
