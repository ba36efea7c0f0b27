/*
 * Recharges 500 for an investor holding 1000 from Home's pay entry. It checks the recharge page's
 * details, the opened bank page and the booked bill. It then checks that both the recharge page
 * and Home show 1500.00.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge 500 from Home through the depository bank's page; the balance grows by 500. */
public class RechargeTest extends AppTestBase {

    @Test
    public void recharge500() {
        State.User u = investor(1000);
        Activity main = login(u.phone, PASSWORD);
        click(view(main, "tv_pay"));
        String shown = screen(main);
        // The page shows the account holder, the starting balance of 1000.00 and a per-transaction
        // bank limit.
        assertTrue(shown, shown.contains("开户人：" + u.realname) && shown.contains("账户余额：1000.00元")
                && shown.contains("工商银行单笔限额为：50000.0元"));
        type(main, "et_content", "500");
        click(main, "确认充值");
        // the bank's page opens; the backend has booked the recharge
        assertTrue(shadowOf((WebView) view(main, "webView")).getLastLoadedUrl().contains("/bank/recharge.html"));
        // Bill 0 must be the booked recharge: incoming, 500, of kind 充值.
        State.Bill bill = u.bills.get(0);
        assertTrue(bill.in && bill.money == 500 && "充值".equals(bill.kind));
        // Back from the bank page, the recharge page shows 1000 + 500 = 1500.00. A second back
        // returns to Home, whose balance agrees.
        back(main);
        assertTrue(screen(main).contains("账户余额：1500.00元"));
        back(main);
        assertEquals("1500.00元", ((TextView) view(main, "tv_balance")).getText().toString());
    }
}
