/*
 * Opens 提现票 from Me and checks the list against the backend user's tickets. The row count must
 * equal the number of unused tickets, and the first row must show the first unused ticket's
 * amount, end date and 未使用.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me → 提现票 lists the user's usable withdraw tickets. */
public class TicketTest extends AppTestBase {

    @Test
    public void ticketsOnMePage() {
        Activity main = login();
        click(main, "我的");
        click(main, "提现票");
        RecyclerView list = (RecyclerView) view(main, "recyclerview");
        assertTrue(screen(main).contains("提现券"));
        // Used tickets are left out of the list, so the expected count filters them out.
        long usable = user(PHONE).tickets.stream().filter(t -> !t.used).count();
        assertEquals(usable, list.getAdapter().getItemCount());
        State.Ticket t = user(PHONE).tickets.stream().filter(x -> !x.used).findFirst().get();
        // The first row must match the first unused ticket in the backend's order.
        assertTrue(texts(list.getChildAt(0)).contains(String.format("%.2f元\n有效期至：%s\n未使用", t.money, t.endDate)));
    }
}
