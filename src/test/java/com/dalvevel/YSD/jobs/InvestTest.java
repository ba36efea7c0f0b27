/*
 * Gives an investor a balance and a red packet, logs in and follows loan "1002" from the list
 * through its invest log and details to the invest form. The test invests 1000 with the packet and
 * confirms the success dialog. The backend must then show the loan's raised amount up by 1000, the
 * packet used and the balance adjusted for both. The details page must show the new remaining
 * amount, and home must show the 1000.00 invest total.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Loan list -> details / invest log -> start invest -> pick a red packet -> createInvest -> success. */
public class InvestTest extends AppTestBase {

    @Test
    public void investWithRedPacket() {
        State.User u = investor(5000);
        State.Coupon packet = coupon(u.packets, 20);
        State.Loan loan = backend.state.loans.get("1002");
        // Read before investing, so the later check compares against this value rather than a
        // fixed figure.
        double raised = loan.raised;

        Activity main = login(u.phone, PASSWORD);
        click(view(main, "tab1"));
        waitFor("the loan list", () -> screen(main).contains(loan.name));
        click(main, loan.name);
        click(main, "出借记录");
        waitFor("the invest log", () -> screen(main).contains("137****0000"));
        click(main, "项目详情");
        click(view(main, "tv_ok"));
        type(main, "et_investMoney", "1000");
        click(view(main, "rl_prize"));
        waitFor("the red packet", () -> screen(main).contains("起投金额：1000.00元"));
        click(main, "使用");
        assertEquals("20.00元", ((TextView) view(main, "tv_reward")).getText().toString());
        click(view(main, "cb"));
        click(view(main, "tv_invest"));
        waitFor("the success dialog", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("出借成功"));
        click(dialog().findViewById(android.R.id.button1));

        // Backend values are read under the state's lock.
        synchronized (backend.state) {
            assertEquals(raised + 1000, loan.raised, 0.001);
            // The invest takes 1000 and the red packet adds back 20: 5000 − 1000 + 20 = 4020.
            assertEquals(5000 - 1000 + 20, u.balance, 0.001);
            assertTrue(packet.used);
        }
        // Computed from the backend figures after the invest and formatted with two decimals, in
        // the exact spacing the page uses.
        String left = String.format("项目余额   %.2f元", loan.loanMoney - loan.raised);
        waitFor("the details page refreshed", () -> screen(main).contains(left));
        back(main);
        click(view(main, "tab0"));
        waitFor("home's invest total", () -> "1000.00元".equals(((TextView) view(main, "tv_invest")).getText().toString()));
    }
}
