/*
 * Clears the investor's card and account number so that the card page opens on the binding form.
 * The test then fills in the form and submits it, and checks that the bank page opened and that
 * the backend stored the typed card number and name. Going back must then show the bound card with
 * only its last four digits.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.R;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user without a card fills the form, the bank's page opens, then the page shows the bound card. */
public class BankCardTest extends AppTestBase {

    @Test
    public void bindThenViewCard() {
        State.User u = investor(0);
        // Both fields are cleared under the backend state's lock before login, so the first load
        // of the card page finds no card.
        synchronized (backend.state) {
            u.card = null;
            u.accountNo = null;
        }
        Activity main = login(u.phone, PASSWORD);
        click(main, "我的");
        click(main, "银行卡");
        waitFor("the form", () -> main.findViewById(R.id.ll_form).isShown());
        type(main, "et_name", "王五");
        type(main, "et_id_card", "110101199202021234");
        type(main, "et_card_no", "6217000011112222");
        type(main, "et_phone", u.phone);
        click(main, "绑定银行卡");
        assertTrue(webUrl(main).contains("/bank/bindCard.html"));
        synchronized (backend.state) {
            assertEquals("6217000011112222", u.card.cardNo);
            assertEquals("王五", u.realname);
        }

        back(main);
        // The card view replaces the form only after the page reloads on return, hence the wait.
        waitFor("the card", () -> main.findViewById(R.id.ll_card).isShown());
        assertTrue(screen(main).contains("建设银行\n持卡人：王五\n**** **** **** 2222"));
    }
}
