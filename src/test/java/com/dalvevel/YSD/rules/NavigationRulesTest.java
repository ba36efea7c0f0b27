package com.dalvevel.YSD.rules;

import android.app.Activity;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;

/** Results passed back through the app's screens, and tab selection by event. */
public class NavigationRulesTest extends AppTestBase {

    private static String text(Activity main, String id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** startForResult(PrizeFragment) -> setFragmentResult -> onFragmentResult; a pop without a pick changes nothing. */
    @Test
    public void pickedCouponComesBackAndPopWithoutPickKeepsIt() {
        State.User u = investor(5000);
        coupon(u.coupons, 0.01);
        Activity main = startInvest(u, "1000");
        click(view(main, "rl_prize"));
        click(main, "加息券");
        waitFor("the coupon", () -> screen(main).contains("1.00%"));
        click(view(main, "tv_ok"));
        assertEquals("1.00%", text(main, "tv_reward"));

        click(view(main, "rl_prize"));
        assertEquals("选择奖励", text(main, "title"));
        back(main);
        assertEquals("1.00%", text(main, "tv_reward"));
        assertEquals("1000", text(main, "et_investMoney"));
    }

    /** Without investments Home's invest total leads to the loan list tab (BottomBarEvent). */
    @Test
    public void investTotalWithoutInvestmentsSelectsLoanTab() {
        Activity main = login(investor(0).phone, PASSWORD);
        waitFor("home's invest total", () -> "暂无出借".equals(text(main, "tv_invest")));
        click(view(main, "rl_invest"));
        assertEquals("出借", text(main, "title"));
        waitFor("the loan list", () -> screen(main).contains("房贷通1002期"));
    }
}
