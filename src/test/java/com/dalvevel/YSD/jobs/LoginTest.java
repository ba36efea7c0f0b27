package com.dalvevel.YSD.jobs;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.LoginActivity;
import com.dalvevel.YSD.ui.activity.MainActivity;
import com.dalvevel.YSD.utils.PasswordUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in on LoginActivity; a wrong password stays there with the server's message. */
public class LoginTest extends AppTestBase {

    @Test
    public void wrongThenRightPassword() {
        Activity login = launch(LoginActivity.class);
        type(login, "et_username", PHONE);
        type(login, "et_password", "wrong1");
        click(view(login, "login"));
        waitFor("the message", () -> "用户名或密码错误".equals(toast()));
        assertFalse(App.getIsLogin());
        assertFalse(login.isFinishing());

        type(login, "et_password", PASSWORD);
        click(view(login, "login"));
        waitFor("login", App::getIsLogin);
        Activity main = follow(login);
        assertTrue(main instanceof MainActivity);
        assertTrue(login.isFinishing());
        click(main, "我的");
        assertTrue(screen(main).contains("退出登录"));
        assertEquals(PHONE, ((android.widget.TextView) view(main, "tv_phone")).getText().toString());
        // the cookie the app now sends is a session of this user; phone and password are kept for re-login,
        // the password only encrypted
        synchronized (backend.state) {
            assertEquals(PHONE, backend.state.sessions.get(App.getCookie().trim().replace("SESSION=", "")));
        }
        assertEquals(PHONE, SPUtils.getInstance().getString("phone"));
        String saved = SPUtils.getInstance().getString("password");
        assertFalse(saved, saved.contains(PASSWORD));
        assertEquals(PASSWORD, PasswordUtils.decrypt(saved));
    }
}
