/*
 * Covers the two password flows that share one form: forgot password from the login page, and
 * change password from Me. submit fills the phone, requests an SMS code, copies the code the
 * backend recorded and types the new password twice before confirming. Each test then checks the
 * password the backend stores. newUser gives each test its own phone, so the flows never share a
 * user.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot password on the login page; change password from Me 修改密码, which logs out. */
public class PasswordTest extends AppTestBase {

    @Test
    public void forgotPassword() {
        String phone = newUser("13900050001");
        Activity login = launch(LoginActivity.class);
        click(login, "忘记密码？");
        assertEquals("找回密码", ((TextView) view(login, "title")).getText().toString());
        submit(login, phone, "b7654321");
        // Success returns to the login page. The test sees this as the 找回密码 title gone and the
        // forgot link back.
        waitFor("the login page", () -> !screen(login).contains("找回密码"));
        assertTrue(screen(login).contains("忘记密码？"));
        assertEquals("b7654321", user(phone).password);
    }

    @Test
    public void changePasswordLogsOut() {
        String phone = newUser("13900050002");
        Activity main = login(phone, PASSWORD);
        click(main, "我的");
        click(main, "修改密码");
        assertEquals("修改密码", ((TextView) view(main, "title")).getText().toString());
        submit(main, phone, "c7654321");
        // A changed password ends the session: the login flag falls, the saved password becomes
        // empty and the main activity finishes.
        waitFor("logout", () -> !App.getIsLogin());
        assertEquals("c7654321", user(phone).password);
        assertEquals("", SPUtils.getInstance().getString("password"));
        assertTrue(main.isFinishing());
        // The next page is the login page with the phone already filled in.
        Activity login = follow(main);
        assertTrue(login instanceof LoginActivity);
        assertEquals(phone, ((TextView) view(login, "et_username")).getText().toString());
    }

    /**
     * Adds the user under the backend lock with the shared PASSWORD. It returns the phone so a
     * test can declare and create the user in one line.
     */
    private String newUser(String phone) {
        synchronized (backend.state) {
            backend.state.addUser(phone, PASSWORD, null);
        }
        return phone;
    }

    private void submit(Activity a, String phone, String password) {
        type(a, "et_phoneNumber", phone);
        // A code exists only after tv_timer asks for one, so the test waits for the backend to
        // record it before reading it.
        click(view(a, "tv_timer"));
        waitFor("the SMS code", () -> backend.lastSmsCode(phone) != null);
        type(a, "et_code", backend.lastSmsCode(phone));
        type(a, "et_password", password);
        // Both password boxes get the same text.
        type(a, "et_ok_password", password);
        click(a, "确认");
    }
}
