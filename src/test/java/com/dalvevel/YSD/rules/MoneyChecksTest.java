/*
 * Opens recharge or withdraw after login, types an amount into et_content and submits, expecting
 * one toast and no request to that operation's path. refused clears the path log before each
 * submit.
 */
package com.dalvevel.YSD.rules;

import android.app.Activity;
import android.view.View;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The amount checks of recharge and withdraw: each refusal is a toast, and no request is sent. */
public class MoneyChecksTest extends AppTestBase {

    @Test
    public void rechargeEmptyUnderMinimumOverCardLimit() {
        Activity main = login();
        click(view(main, "tv_pay"));
        Runnable submit = () -> click(main, "确认充值");
        refused(main, "", submit, "recharges/recharge", "请输入金额");
        // One cent under the 100 minimum.
        refused(main, "99.99", submit, "recharges/recharge", "单笔充值不能小于100元");
        // One cent over the 50000 limit named in the toast.
        refused(main, "50000.01", submit, "recharges/recharge", "单笔充值不能大于50000.0元");
    }

    @Test
    public void withdrawUnderTwoYuanAndOverBalance() {
        Activity main = login();
        click(view(main, "tv_withdraw"));
        Runnable submit = () -> {
            click(main, "确认提现");
            // Withdraw needs a second 确认提现 in the dialog.
            click(textView(dialog().getWindow().getDecorView(), "确认提现"));
        };
        refused(main, "1.99", submit, "withDrawCashs/creatWithDrawCash", "单笔提现不能小于2元");
        // One cent over the balance, to two places, so 500.00 gives 500.01.
        String over = String.format("%.2f", user(PHONE).balance + 0.01);
        refused(main, over, submit, "withDrawCashs/creatWithDrawCash", "提现金额不能大于账户余额");
    }

    private static void refused(Activity main, String amount, Runnable submit, String path, String toast) {
        type(main, "et_content", amount);
        backend.paths.clear();
        submit.run();
        assertEquals(toast, toast());
        assertFalse(path + " was requested", backend.paths.contains(path));
    }
}
