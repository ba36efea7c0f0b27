/*
 * Takes a new phone through a chain that stays in one activity. It registers with an SMS code,
 * which logs in by itself, then sets a gesture lock and binds a bank card, ending at MainActivity.
 * Backend user fields are read under the backend.state lock.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.LoginActivity;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.utils.PasswordUtils;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register with an SMS code, which logs in, then set a gesture lock, then bind a bank card. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerGestureThenCard() {
        String phone = "13900050004";
        Activity login = launch(LoginActivity.class);
        // tv_right opens the register form.
        click(view(login, "tv_right"));
        type(login, "et_phone", phone);
        click(view(login, "tv_timer"));
        waitFor("the SMS code", () -> backend.lastSmsCode(phone) != null);
        String code = backend.lastSmsCode(phone);
        // Asking for a code starts a 60-second countdown on tv_timer and disables it.
        assertEquals("60秒后重新获取", ((TextView) view(login, "tv_timer")).getText().toString());
        assertFalse(view(login, "tv_timer").isEnabled());
        type(login, "et_code", code);
        type(login, "et_password", PASSWORD);
        type(login, "et_ok_password", PASSWORD);
        // Ticks cb before submitting with tv_ok.
        click(view(login, "cb"));
        click(view(login, "tv_ok"));
        waitFor("auto login", App::getIsLogin);
        // Registration stores the typed password on the backend and logs in with no further step.
        assertEquals(PASSWORD, user(phone).password);
        // kept for re-login, encrypted
        assertEquals(PASSWORD, PasswordUtils.decrypt(SPUtils.getInstance().getString("password")));

        assertEquals("手势密码", ((TextView) view(login, "title")).getText().toString());
        View pad = view(login, "lock_9_view");
        // The same pattern is drawn twice, the second time as confirmation. The dots 1, 5, 9, 6
        // are saved as the string 1596.
        draw(pad, 1, 5, 9, 6);
        draw(pad, 1, 5, 9, 6);
        assertEquals("1596", SPUtils.getInstance().getString("gesture_lock_password"));

        assertEquals("银行卡", ((TextView) view(login, "title")).getText().toString());
        type(login, "et_name", "李四");
        type(login, "et_id_card", "110101199001011234");
        type(login, "et_card_no", "6222020200100001234");
        type(login, "et_phone", phone);
        click(view(login, "tv_ok"));
        // Submitting the card opens the page titled 绑定银行卡. By then the backend holds the card
        // number and the real name.
        waitFor("the bank's page", () -> "绑定银行卡".equals(((TextView) view(login, "title")).getText().toString()));
        State.User u = user(phone);
        synchronized (backend.state) {
            assertEquals("6222020200100001234", u.card.cardNo);
            assertEquals("李四", u.realname);
        }
        back(login);
        // Back on the card page, the number 6222020200100001234 shows masked, with only its last
        // four digits, 1234.
        waitFor("the card", () -> screen(login).contains("**** **** **** 1234"));
        back(login);
        // Leaving the card page ends the chain with MainActivity as the next page.
        assertTrue(follow(login) instanceof MainActivity);
    }
}
