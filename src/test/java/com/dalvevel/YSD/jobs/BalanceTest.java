package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's balance opens the balance page: the balance and the bills, newest first, signed. */
public class BalanceTest extends AppTestBase {

    @Test
    public void balanceAndBills() {
        Activity main = login();
        click(view(main, "rl_balance"));
        State.User u = user(PHONE);
        RecyclerView list = (RecyclerView) view(main, "recyclerview");
        assertEquals(String.format("%.2f", u.balance), ((TextView) view(list, "tv_balance")).getText().toString());
        // row 0 is the header; then one row per bill
        for (int i = 0; i < 2; i++) {
            State.Bill b = u.bills.get(i);
            String row = texts(list.findViewHolderForAdapterPosition(i + 1).itemView);
            assertTrue(row, row.contains(b.kind + "\n" + b.time + "\n" + (b.in ? "+" : "-") + String.format("%.2f元", b.money)));
        }
    }
}
