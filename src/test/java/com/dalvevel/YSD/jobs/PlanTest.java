/*
 * Makes a 3000 investment in loan 1002, with no extra rate and dated now. It then opens 回款计划 from
 * the second tab and checks the unpaid count and the first repayment's id, time and amount.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertTrue;

/** Me -> 回款计划 (PlanFragment): the unpaid repayments, soonest first. */
public class PlanTest extends AppTestBase {

    @Test
    public void repaymentPlan() {
        State.User u = investor(0);
        State.Invest iv;
        synchronized (backend.state) {
            iv = backend.state.invest(u, backend.state.loans.get("1002"), 3000, 0, State.now());
        }
        Activity main = login(u.phone, PASSWORD);
        click(view(main, "tab2"));
        click(main, "回款计划");
        // None of the plan is paid, so the unpaid count equals the size of the whole plan.
        waitFor("the plan", () -> screen(main).contains("待回款 " + iv.plan.size() + " 笔"));
        State.Repay first = iv.plan.get(0);
        String shown = screen(main);
        // The amount is the first repayment's principal plus interest, with two decimals and 元.
        assertTrue(shown, shown.contains(iv.id + "\n" + iv.time) && shown.contains(String.format("%.2f元", first.corpus + first.interest)));
    }
}
