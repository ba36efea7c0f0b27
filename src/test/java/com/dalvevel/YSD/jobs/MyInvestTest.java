/*
 * Invests 3000 for an investor with its first repayment already paid. It then follows Home's
 * invest total to the my-investments page and checks the row, the title and the split between
 * earned and pending income.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's invest total -> my investments (MyInvestFragment). */
public class MyInvestTest extends AppTestBase {

    @Test
    public void investTotalOpensMyInvestments() {
        State.User u = investor(0);
        State.Invest iv;
        synchronized (backend.state) {
            // The investment is 3000 in loan 1002 with an extra rate of 0.01 and is dated five
            // days back. Marking the first plan entry paid moves its interest into the earned
            // figure.
            iv = backend.state.invest(u, backend.state.loans.get("1002"), 3000, 0.01, State.days(-5));
            iv.plan.get(0).paid = true;
        }
        Activity main = login(u.phone, PASSWORD);
        // Home shows the total with two decimals and a 元 suffix.
        waitFor("home's invest total", () -> "3000.00元".equals(((TextView) view(main, "tv_invest")).getText().toString()));
        click(view(main, "rl_invest"));
        waitFor("my investment", () -> screen(main).contains("房贷通1002期"));
        String shown = screen(main);
        assertEquals("我的出借", ((TextView) view(main, "title")).getText().toString());
        // The row shows the amount, the extra rate as +1.00% and the due date of plan entry 1, cut
        // to its first ten characters, because entry 0 is paid.
        assertTrue(shown, shown.contains("3000.00\n") && shown.contains("+1.00%")
                && shown.contains("计划回款日期：" + iv.plan.get(1).due.substring(0, 10)));
        // 累计收益 counts the paid repayment's interest only, 待收收益 the rest
        assertEquals("27.50", ((TextView) view(main, "tv_allMoney")).getText().toString());
        // The two figures add up to 27.50 + 137.50 = 165.00, the interest of the whole plan.
        assertEquals("137.50", ((TextView) view(main, "tv_unPaidIncome")).getText().toString());
    }
}
