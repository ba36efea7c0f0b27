/*
 * Reaches each createInvest failure through MainActivity's invest flow by changing the user's
 * state or the backend's reply. After clicking 立即出借, investOpens waits for a page title and
 * investFails waits for the failure dialog's text. After each page the test goes back and fixes
 * the cause before the next click. Each test ends by checking that the form kept or cleared the
 * amount as its codes require and that no money moved.
 */
package com.dalvevel.YSD.rules;

import android.app.Activity;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import ysd.server.Backend;
import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** createInvest's failure codes and the path StartInvestFragment takes for each. */
public class InvestFailureTest extends AppTestBase {

    private static String text(Activity main, String id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** Clicks 立即出借 and waits for the page titled title to open. */
    private static void investOpens(Activity main, String title) {
        click(view(main, "tv_invest"));
        waitFor(title, () -> title.equals(text(main, "title")));
    }

    private static void investFails(Activity main, String message) {
        click(view(main, "tv_invest"));
        // The dialog text is 出借失败, a newline, then the server's message.
        waitFor(message, () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("出借失败\n" + message));
    }

    /** A raising loan whose interest formula has no repay time unit keeps its details page: 立即出借 does nothing. */
    @Test
    @SuppressWarnings("unchecked")
    public void loanWithoutRepayUnitStaysOnDetails() {
        String path = "loanInfo/listAppLoanByTypeAndStatus";
        Backend.Handler loans = backend.routes.get(path);
        backend.routes.put(path, r -> {
            Map<String, Object> reply = (Map<String, Object>) loans.handle(r);
            for (Object row : (List<Object>) ((Map<String, Object>) reply.get("data")).get("rows")) {
                ((Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) row).get("loan")).get("interestFormula")).remove("repayTimeUnit");
            }
            return reply;
        });
        try {
            Activity main = login();
            click(view(main, "tab1"));
            waitFor("the loan list", () -> screen(main).contains("房贷通1002期"));
            click(main, "房贷通1002期");
            click(view(main, "tv_ok"));
            // No invest form was opened.
            assertNull(main.findViewById(R.id.et_investMoney));
            assertTrue(view(main, "tv_ok").isShown());
        } finally {
            // Restores the original handler so other tests get full loan rows.
            backend.routes.put(path, loans);
        }
    }

    /** MK000005 no card, MK000008 not signed, MK0000013 not evaluated, MK0000014 balance short: each opens its page. */
    @Test
    public void missingSetupOpensItsPage() {
        State.User u = investor(500);
        State.BankCard card = u.card;
        // With card, signing and evaluation all missing, each click below fails at the first cause
        // still left.
        u.card = null;
        u.signAutoBid = null;
        u.evaluated = false;
        Activity main = startInvest(u, "1000");
        click(view(main, "cb"));

        investOpens(main, "银行卡");
        assertEquals("您还未绑定银行卡，请先绑卡", toast());
        back(main);

        u.card = card;
        click(view(main, "tv_invest"));
        assertTrue(webUrl(main).contains("bank/businessAuth.html"));
        // The backend set signAutoBid during the signing page, so the next click moves on to
        // evaluation.
        assertNotNull(u.signAutoBid);
        back(main);

        investOpens(main, "风险测评");
        assertEquals("请先测评，再出借！", toast());
        back(main);

        u.evaluated = true;
        // Now that the user is evaluated, the 500 balance is short of the 1000 typed, so 充值 opens.
        investOpens(main, "充值");
        assertEquals("账户余额不足，请先充值", toast());
        back(main);

        // Four pages later the typed 1000 is still there.
        assertEquals("1000", text(main, "et_investMoney"));
        assertTrue(u.invests.isEmpty());
    }

    /** MK0000022 clears the amount; MK0000025 clears the amount and the picked packet. */
    @Test
    public void rejectedAmountOrPacketClearsTheForm() {
        State.User u = investor(5000);
        State.Coupon packet = coupon(u.packets, 20);
        Activity main = startInvest(u, "150");
        click(view(main, "cb"));

        // 150 is not a multiple of 100, so the amount is cleared.
        investFails(main, "出借金额须为100元的整数倍");
        assertEquals("", text(main, "et_investMoney"));
        // Closes the dialog with its positive button before the form is used again.
        click(dialog().findViewById(android.R.id.button1));

        type(main, "et_investMoney", "1000");
        click(view(main, "rl_prize"));
        waitFor("the red packet", () -> screen(main).contains("起投金额：1000.00元"));
        click(main, "使用");
        // The packet was picked at 1000; at 500 the server rejects it and the packet is dropped as
        // well.
        type(main, "et_investMoney", "500");
        investFails(main, "所选红包或加息券不可用");
        assertEquals("", text(main, "et_investMoney"));
        assertEquals("请选择出借金额查看可使用奖励", text(main, "tv_reward"));
        assertFalse(packet.used);
        assertEquals(5000, u.balance, 0);
    }
}
