/*
 * Fills LoginActivity's login, register and reset-password forms with one bad field at a time,
 * then clicks submit or the code timer. refused compares the toast count, the last toast and the
 * backend path count around each click. A check that sent a request or showed no toast therefore
 * fails the test. formChecks fixes each bad field before breaking the next one, in the order the
 * form checks them.
 */
package com.dalvevel.YSD.rules;

import android.app.Activity;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The login, register and reset-password input checks: each bad input ends in its toast and sends nothing. */
public class InputChecksTest extends AppTestBase {

    @Test
    public void loginChecks() {
        Activity a = launch(LoginActivity.class);
        // Ten digits, one short.
        type(a, "et_username", "1380000000");
        type(a, "et_password", PASSWORD);
        refused(a, "login", "请输入正确的手机号");
        type(a, "et_username", PHONE);
        // A lone space is refused like an empty password.
        type(a, "et_password", " ");
        refused(a, "login", "请输入密码");
    }

    @Test
    public void registerChecks() {
        Activity a = launch(LoginActivity.class);
        click(view(a, "tv_right"));
        type(a, "et_phone", "13900050009");
        type(a, "et_code", "123456");
        type(a, "et_password", PASSWORD);
        type(a, "et_ok_password", PASSWORD);
        // Every field is valid here, so only the unticked cb can refuse.
        refused(a, "tv_ok", "您必须阅读并同意相关协议和提议书才能继续注册");
        click(view(a, "cb"));
        formChecks(a, "et_phone");
    }

    @Test
    public void resetPasswordChecks() {
        Activity a = launch(LoginActivity.class);
        click(a, "忘记密码？");
        formChecks(a, "et_phoneNumber");
    }

    /** The checks register and reset password share, in their order. */
    private void formChecks(Activity a, String phoneId) {
        // Eleven digits and still refused, so the check is more than a length test.
        type(a, phoneId, "12345678901");
        refused(a, "tv_timer", "请输入正确的手机号");
        type(a, "et_code", "123456");
        type(a, "et_password", PASSWORD);
        type(a, "et_ok_password", PASSWORD);
        refused(a, "tv_ok", "请输入正确的手机号");
        type(a, phoneId, "13900050009");
        type(a, "et_code", " ");
        refused(a, "tv_ok", "请输入短信验证码");
        type(a, "et_code", "123456");
        type(a, "et_password", "");
        refused(a, "tv_ok", "请输入密码");
        type(a, "et_password", PASSWORD);
        type(a, "et_ok_password", "");
        refused(a, "tv_ok", "请再次输入密码");
        // Differs from PASSWORD, so only the match check is left to fail.
        type(a, "et_ok_password", "a7654321");
        refused(a, "tv_ok", "两次输入的密码不一致");
    }

    /** Clicks the view: one new toast with that text, and no request reached the backend. */
    private static void refused(Activity a, String idName, String toast) {
        int toasts = ShadowToast.shownToastCount();
        int sent = backend.paths.size();
        click(view(a, idName));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(toast, toast());
        assertEquals(sent, backend.paths.size());
    }
}
