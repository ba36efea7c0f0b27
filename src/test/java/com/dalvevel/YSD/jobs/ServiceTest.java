/*
 * Covers the customer service entries on Me and the tap on a chat notification. The FAQ opens an
 * answer page. The chat and the hotline open dialogs whose texts are checked, and the hotline's 呼叫
 * hands the number to the dialer. The second test launches WelcomeActivity with the notification
 * extra, once while logged in and once after logout.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: the FAQ, the chat stand-in and the service phone handed to the dialer. */
public class ServiceTest extends AppTestBase {

    @Test
    public void faqChatAndPhone() {
        Activity main = login();
        click(main, "我的");
        click(main, "客服中心");
        click(main, "常见问题");
        waitFor("the questions", () -> screen(main).contains("如何充值？"));
        click(main, "如何充值？");
        // The answer is bounded by newlines, so it stands alone as one line of the screen text.
        assertTrue(screen(main).contains("\n绑定银行卡后，在首页点击充值，输入金额并在存管银行页面确认。\n"));
        back(main);

        click(main, "在线客服");
        View chat = dialog().getWindow().getDecorView();
        // The chat dialog lists the logged-in user's id, name and phone.
        assertTrue(texts(chat).contains("在线客服\nuserId: 1001\nreal_name: 张三\nmobile_phone: " + PHONE));
        dialog().dismiss();

        click(main, "客服热线");
        View phone = dialog().getWindow().getDecorView();
        assertTrue(texts(phone).contains("4000000000"));
        click(textView(phone, "呼叫"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer; the data is tel: followed by the number shown in
        // the dialog.
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    /** A tap on a chat notification opens the chat: at once when logged in, else once home has logged in again. */
    @Test
    public void chatNotificationOpensTheChat() {
        login();
        // Sets the welcome flag before WelcomeActivity is launched.
        SPUtils.getInstance().put("welcome", true);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "");
        launch(WelcomeActivity.class, tap);
        // When logged in, the chat dialog shows right after the launch and names MainActivity as
        // its source.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("在线客服\nuserId: 1001\n"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("来源: MainActivity"));

        App.logout();
        // After logout, follow moves on to the next page, and only then does the chat show, naming
        // 首页 as its source.
        follow(launch(WelcomeActivity.class, tap));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("来源: 首页"));
    }
}
