/*
 * Gives an investor 1000 and a withdraw ticket worth 2, then withdraws 100 from Home. The fee
 * shows without the ticket and with it. After the two confirmations the test checks the bank page,
 * the balance and that the ticket is marked used.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw 100 from Home: the fee as typed, a ticket that waives it, the bank's page. */
public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawWithTicket() {
        State.User u = investor(1000);
        State.Ticket ticket = new State.Ticket();
        ticket.id = backend.state.nextId();
        ticket.createTime = State.now();
        ticket.endDate = State.days(30);
        // The ticket is worth 2, ends in 30 days and is added straight to the user before login.
        ticket.money = 2;
        u.tickets.add(ticket);
        Activity main = login(u.phone, PASSWORD);
        click(view(main, "tv_withdraw"));
        type(main, "et_content", "100");
        settle();
        // Without a ticket the fee is 2.00, so 100 - 2 = 98.00 arrives.
        assertTrue(screen(main).contains("提现费用：2.00元\n实际到账费用：98.00元"));
        Spinner tickets = (Spinner) view(main, "spinner");
        // The spinner has two entries, and selecting index 1 applies the ticket.
        assertEquals(2, tickets.getCount());
        tickets.setSelection(1);
        settle();
        // With the ticket the fee drops to 0.00 and the whole 100 arrives, shown without decimals.
        assertTrue(screen(main).contains("提现费用：0.00元\n实际到账费用：100元"));
        click(main, "确认提现");
        // The first 確认提现 press opens a dialog with its own 确认提现 button, which must be tapped as
        // well.
        click(textView(dialog().getWindow().getDecorView(), "确认提现"));
        assertTrue(shadowOf((WebView) view(main, "webView")).getLastLoadedUrl().contains("/bank/withdraw.html"));
        // The backend takes 1000 - 100 = 900 from the balance and marks the ticket used.
        assertEquals(900, u.balance, 0);
        assertTrue(ticket.used);
    }
}
