/*
 * Seeds a fresh investor's red packets and rate coupons in the backend state, logs in and reads
 * the screen text. split gives a list one unused, one used and one expired row, and checkTabs
 * expects each tab to show only its own row and icon. The picker test opens PrizeFragment through
 * the activity-scoped bus and hears picks on the default EventBus through Picks. Only a row inside
 * its dates posts an event and closes the page. The load-more test swaps the list route so that
 * pages after the first fail, then restores it.
 */
package com.dalvevel.YSD.rules;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.event.CouponEvent;
import com.dalvevel.YSD.event.PackageEvent;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.ui.fragment.second.PrizeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportHelper;
import ysd.server.Backend;
import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 红包 / 加息券 pages split the rows into unused / used / expired by their tabs; the prize pages
 * (选择奖励) pick a packet or coupon only inside its validity window.
 */
@Config(qualifiers = "h1000dp") // room for all the rows
public class PrizeRulesTest extends AppTestBase {

    @Test
    public void packetPageSplitsByTab() {
        State.User u = investor(0);
        // 11, 12 and 13 yuan become the unused, used and expired rows.
        split(u.packets, 11, 12, 13);
        Activity main = login(u.phone, PASSWORD);
        click(main, "红包");
        checkTabs(main, "11.00元", "12.00元", "13.00元");
    }

    @Test
    public void couponPageSplitsByTab() {
        State.User u = investor(0);
        // Rates are fractions, so 0.011 shows as 1.10%.
        split(u.coupons, 0.011, 0.012, 0.013);
        Activity main = login(u.phone, PASSWORD);
        click(main, "加息券");
        checkTabs(main, "1.10%", "1.20%", "1.30%");
    }

    @Test
    public void prizeIsPickedOnlyInsideItsWindow() {
        State.User u = investor(0);
        for (List<State.Coupon> list : new List[]{u.packets, u.coupons}) {
            // 31 yields 31.00元 as a packet, or 0.031, shown as 3.10%, as a coupon.
            double unit = list == u.packets ? 1 : 0.001;
            // The first row ended yesterday, the second starts tomorrow, and only the third is
            // inside its window.
            coupon(list, 31 * unit).endDate = State.days(-1);
            coupon(list, 32 * unit).generateTime = State.days(1);
            coupon(list, 33 * unit);
        }
        Activity main = login(u.phone, PASSWORD);
        Picks picks = new Picks();
        // Unregistered in finally so that a failed assert leaves no subscriber for later tests.
        EventBus.getDefault().register(picks);
        try {
            openPrizes(main);
            waitFor("the packets", () -> screen(main).contains("33.00元"));
            use(main, "31.00元");
            use(main, "32.00元");
            assertTrue(picks.rows.isEmpty());
            use(main, "33.00元");
            assertEquals(1, picks.rows.size());
            // The one event holds the third packet's id, the 33-yuan one.
            assertEquals(u.packets.get(2).id, ((PackageEvent) picks.rows.get(0)).bean.id);
            // A valid pick closes the picker.
            assertNull(prizePage(main));

            openPrizes(main);
            // When reopened, the picker shows packets first; the tab switches it to coupons.
            click(view(main, "tabLayout"), "加息券");
            waitFor("the coupons", () -> screen(main).contains("3.30%"));
            use(main, "3.10%");
            use(main, "3.20%");
            assertEquals(1, picks.rows.size());
            use(main, "3.30%");
            // The coupon's event comes second, after the packet's.
            assertEquals(u.coupons.get(2).id, ((CouponEvent) picks.rows.get(1)).bean.id);
            assertNull(prizePage(main));
        } finally {
            EventBus.getDefault().unregister(picks);
        }
    }

    /** A load-more page that fails keeps the last good page: the end of the list asks for the next page again. */
    @Test
    public void failedPacketPageIsAskedAgain() {
        State.User u = investor(0);
        for (int i = 0; i < 21; i++) coupon(u.packets, 40 + i);  // two pages of 20
        Activity main = login(u.phone, PASSWORD);
        String path = "userCoupons/listLoggedUserCoupon";
        Backend.Handler list = backend.routes.get(path);
        byte[] busy = "{\"code\":\"ERROR\",\"message\":\"系统繁忙\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Any page past the first gets a 200 carrying an error code, so only load-more fails.
        backend.routes.put(path, r -> r.d("pageNum", 1) > 1 ? new Backend.Raw(200, "application/json", busy) : list.handle(r));
        try {
            openPrizes(main);
            waitFor("the packets", () -> screen(main).contains("40.00元"));
            View row = textView(main.getWindow().getDecorView(), "40.00元");
            while (!(row instanceof RecyclerView)) row = (View) row.getParent();
            RecyclerView recycler = (RecyclerView) row;
            int sent = backend.paths.size();
            // The 20th row, the end of page one, brings on the load-more request.
            recycler.scrollToPosition(19);
            settle();
            assertTrue(backend.paths.subList(sent, backend.paths.size()).contains(path));
            assertEquals("系统繁忙", toast());
            backend.routes.put(path, list);
            // Rebinding shows the last row again, which asks for page two once more, now from the
            // restored route; 21 rows mean it arrived.
            recycler.getAdapter().notifyDataSetChanged();  // the last row is shown again
            waitFor("the second page", () -> recycler.getAdapter().getItemCount() == 21);
        } finally {
            // Restored again in case an assert failed first.
            backend.routes.put(path, list);
        }
    }

    /**
     * Collects both event kinds in one list, in arrival order.
     */
    public static class Picks {
        final List<Object> rows = new ArrayList<>();

        @Subscribe
        public void onPackage(PackageEvent e) {
            rows.add(e);
        }

        @Subscribe
        public void onCoupon(CouponEvent e) {
            rows.add(e);
        }
    }

    /** One unused, one used and one expired row. */
    private static void split(List<State.Coupon> list, double unused, double used, double expired) {
        coupon(list, unused);
        coupon(list, used).used = true;
        coupon(list, expired).endDate = State.days(-1);
    }

    /** Each tab shows its own row only, with its icon. */
    private static void checkTabs(Activity main, String... rows) {
        String[] tabs = {"未使用", "已使用", "已过期"};
        int[] icons = {R.mipmap.not_used, R.mipmap.used, R.mipmap.overdue};
        // the page sorts the rows on a worker thread
        waitFor("the unused row", () -> screen(main).contains("\n" + rows[0] + "\n"));
        for (int i = 0; i < 3; i++) {
            click(main, tabs[i]);
            String page = screen(main);
            // Row j shows only on tab j; the page text is the failure message.
            for (int j = 0; j < 3; j++) assertEquals(page, i == j, page.contains("\n" + rows[j] + "\n"));
            ImageView icon = (ImageView) view(main, "icon");
            // Compares the icon's source resource with the tab's mipmap.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /** The prize picker as the invest page opens it: a 6-month loan, 5000 yuan. */
    private static void openPrizes(Activity main) {
        // Posts the StartBrotherEvent the invest page would, for a 6-MONTH loan of 5000, on the
        // activity's scoped bus.
        EventBusActivityScope.getDefault(main).post(new StartBrotherEvent(PrizeFragment.newInstance(
                "userRegularInterestCoupons/listLoggedUserRegularInterestCoupon", "MONTH", 6, "5000")));
        settle();
        assertNotNull(prizePage(main));
    }

    private static PrizeFragment prizePage(Activity main) {
        return SupportHelper.findFragment(((FragmentActivity) main).getSupportFragmentManager(), PrizeFragment.class);
    }

    /** Taps 使用 on the shown row holding `text`. */
    private static void use(Activity main, String text) {
        View row = textView(main.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.tv_ok));
    }
}
