package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevel.YSD.AppTestBase;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;

import java.util.List;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home 加息券 -> the interest coupon page with the unused coupons. */
public class CouponTest extends AppTestBase {

    @Test
    public void couponPage() {
        State.User u = investor(0);
        State.Coupon c = coupon(u.coupons, 0.012);
        c.source = "注册加息券";
        Activity main = login(u.phone, PASSWORD);
        click(main, "加息券");
        waitFor("the coupon row", () -> screen(main).contains("1.20%"));  // sorted on a worker thread
        String page = screen(main);
        assertTrue(page, page.startsWith("加息劵\n未使用\n已使用\n已过期\n1.20%\n使用范围：出借期限30天至360天可用\n"
                + "获得来源：注册加息券\n有效时间：" + c.generateTime.substring(0, 10) + "至" + c.endDate.substring(0, 10) + "\n"));

        // a refresh shows new lists; the worker thread does not refill the list on screen
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view(main, "recyclerview")).getAdapter()).getData();
        coupon(u.coupons, 0.019);
        ((TwinklingRefreshLayout) view(main, "refreshLayout")).startRefresh();
        waitFor("the new coupon", () -> screen(main).contains("1.90%"));
        assertEquals(1, shown.size());
    }
}
