package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.Scanner;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home dashboard after login: figures, banner, notice dot, push alias. */
public class HomeTest extends AppTestBase {

    @Test
    public void dashboardFiguresBannerDotAndAlias() throws Exception {
        ShadowLog.clear();
        Activity main = login();
        State.User u = user(PHONE);
        synchronized (backend.state) {
            assertEquals(String.format("%.2f元", u.balance), text(main, "tv_balance"));
            assertEquals(String.format("%.2f元", u.bonus), text(main, "tv_bonu"));
            assertEquals(u.coupons.stream().filter(State.Coupon::usable).count() + "张", text(main, "tv_coupon"));
        }
        ViewGroup banner = (ViewGroup) view(main, "banner");
        assertEquals(backend.state.pictures.size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // the push alias is the user's id
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.startsWith("alias " + u.id + ",")));

        // a notice newer than the last visit shows the dot; opening the notices clears it for good
        View dot = view(main, "dot");
        click(view(main, "fl_notice"));
        assertTrue(screen(main).contains(backend.state.nodes.get(0).title));
        back(main);
        assertEquals(View.GONE, dot.getVisibility());

        // tapping the first banner opens the backend's page of that banner
        click(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        String url = webUrl(main);
        assertTrue(url, url.startsWith(backend.baseUrl()) && url.endsWith("&showHeader=0&showFooter=0"));
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("<h3>" + backend.state.pictures.get(0).title + "</h3>"));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }
}
