/*
 * Logs in, opens 奖励金 and compares the header figures and each of the three tab pages with text
 * built from the user's bonus bills in the backend state. of decides which bills a tab lists, sum
 * totals them for the header, and rows formats them in their stored order. page finds the
 * BonusFragment and returns the texts of the child fragment whose "type" argument matches. Each
 * tab's list loads asynchronously, so the test waits until that page contains "余额：".
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.fragment.third.BonusFragment;
import com.dalvevel.YSD.utils.NumberUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import me.yokeyword.fragmentation.SupportHelper;
import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home 奖励金 -> bonus figures and the bills of the three tabs (all, invite bonus, used). */
@Config(qualifiers = "h1000dp") // room for all the bills
public class BonusTest extends AppTestBase {

    @Test
    public void bonusTabs() {
        Activity main = login();
        State.User u = user(PHONE);
        click(main, "奖励金");
        waitFor("the figures", () -> ((TextView) view(main, "tv_money1")).length() > 0);
        waitFor("the bills", () -> page(main, 0).contains("余额："));
        String page = screen(main);
        // The header must begin with the bonus balance, then the invite total, then the spending
        // total, each rounded by NumberUtils.round.
        assertTrue(page, page.startsWith("奖励金\n奖励金余额(元)\n" + NumberUtils.round(u.bonus) + "\n"
                + NumberUtils.round(sum(u, true)) + "\n" + NumberUtils.round(sum(u, false)) + "\n"));
        assertEquals(rows(u, null), page(main, 0));
        click(view(main, "tab"), "邀请奖励金");
        waitFor("the invite bills", () -> page(main, 1).contains("余额："));
        // Clicking the tab label must also move the ViewPager to page 1.
        assertEquals(1, ((ViewPager) view(main, "viewPager")).getCurrentItem());
        assertEquals(rows(u, true), page(main, 1));
        click(view(main, "tab"), "使用");
        waitFor("the spendings", () -> page(main, 2).contains("余额："));
        assertEquals(rows(u, false), page(main, 2));
    }

    /** Whether a bill belongs to a tab: all (null), the invite bonuses (true) or the spendings (false). */
    private static boolean of(State.Bill b, Boolean invite) {
        // && binds tighter than ||, so this reads: all, or (invite and kind 邀请奖励), or (not invite
        // and an outgoing bill). Short-circuiting means invite is unboxed only when it is
        // non-null. For example, with false an incoming 邀请奖励 bill is left out, but an outgoing
        // bill of any kind is kept.
        return invite == null || invite && b.kind.equals("邀请奖励") || !invite && !b.in;
    }

    private static double sum(State.User u, boolean invite) {
        // A tab with no matching bills sums to 0.0.
        return u.bonusBills.stream().filter(b -> of(b, invite)).mapToDouble(b -> b.money).sum();
    }

    /** The rows a tab should list. */
    private static String rows(State.User u, Boolean invite) {
        StringBuilder out = new StringBuilder();
        // Rows follow the stored order of bonusBills, so the app must list the bills in that same
        // order.
        for (State.Bill b : u.bonusBills) {
            if (of(b, invite))
                out.append(b.kind).append('\n').append(b.time).append('\n').append(NumberUtils.round(b.money))
                        .append("元\n余额：").append(NumberUtils.round(b.balance)).append("元\n");
        }
        return out.toString();
    }

    /** The texts of the tab page of that type. */
    private static String page(Activity main, int type) {
        BonusFragment bonus = SupportHelper.findFragment(((FragmentActivity) main).getSupportFragmentManager(), BonusFragment.class);
        // Returns null when no child fragment of that type exists yet. Every child must carry
        // arguments, since getArguments() is dereferenced directly.
        for (Fragment f : bonus.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("type") == type) return texts(f.getView());
        return null;
    }
}
