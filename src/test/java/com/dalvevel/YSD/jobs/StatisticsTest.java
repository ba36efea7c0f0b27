/*
 * Checks the asset statistics page opened from Home's figures. The first test compares the pie's
 * four slices with the user's balance and bonus, the total with the sum of the slices, and the
 * legend lines with the slice values. The second test holds the backend lock while the page opens
 * and three seconds pass, so the chart has no data and its animation is over. It then releases the
 * lock and checks that the chart got data and was invalidated. The h780dp qualifier gives room for
 * all four legend rows.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's figures open the asset statistics: total, pie slices and legend rows (on a phone tall enough for all four). */
@Config(qualifiers = "h780dp")
public class StatisticsTest extends AppTestBase {

    @Test
    public void pieOfBalanceInvestedIncomeAndBonus() {
        Activity main = login();
        click(view(main, "rl_statistics"));
        assertTrue(screen(main).contains("资产统计"));
        // The slices come in a fixed order: balance at 0, direct investment at 1 and bonus at 3.
        List<PieEntry> slices = ((PieChart) view(main, "mPieChart")).getData().getDataSet().getValues();
        State.User u = user(PHONE);
        assertEquals(4, slices.size());
        assertEquals(u.balance, slices.get(0).getValue(), 0.01);
        assertEquals(u.bonus, slices.get(3).getValue(), 0.01);
        double sum = 0;
        for (PieEntry e : slices) sum += e.getValue();
        // tv_money holds the total as a plain number. It is parsed and compared with the slice sum
        // within 0.01.
        assertEquals(sum, Double.parseDouble(((TextView) view(main, "tv_money")).getText().toString()), 0.01);
        String shown = screen(main);
        assertTrue(shown, shown.contains(String.format("账户余额 %.2f", u.balance)));
        assertTrue(shown, shown.contains(String.format("奖励金 %.2f", u.bonus)));
        assertTrue(shown, shown.contains(String.format("直投资产 %.2f", slices.get(1).getValue())));
    }

    /** Figures that arrive after the chart's 1 s animation has ended still redraw it. */
    @Test
    public void lateFiguresRedrawTheChart() {
        Activity main = login();
        PieChart chart;
        synchronized (backend.state) {  // holds the backend's answers back
            view(main, "rl_statistics").performClick();
            // Three seconds of main-looper time let the 1 s animation end while no figures can
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            chart = (PieChart) view(main, "mPieChart");
            assertNull(chart.getData());
            // Clears the invalidated flag so the later check counts only redraws made after the
            // data arrives.
            shadowOf(chart).clearWasInvalidated();
        }
        // Once the lock is released the backend can answer, and settle lets the page take in the
        // figures.
        settle();
        assertNotNull(chart.getData());
        assertTrue(shadowOf(chart).wasInvalidated());
    }
}
