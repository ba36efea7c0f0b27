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

/** Home 红包 -> the red packet page: total of the usable packets and the unused ones. */
public class PacketTest extends AppTestBase {

    @Test
    public void packetPage() {
        State.User u = investor(0);
        State.Coupon c = coupon(u.packets, 18);
        c.source = "注册红包";
        Activity main = login(u.phone, PASSWORD);
        click(main, "红包");
        waitFor("the packet row", () -> screen(main).contains("18.00元"));  // sorted on a worker thread
        String page = screen(main);
        assertTrue(page, page.startsWith("红包\n红包总额(元)\n18.00\n未使用\n已使用\n已过期\n18.00元\n起投金额：1000.00元\n"
                + "适用范围：出借期限30天至360天可用\n获得来源：注册红包\n有效时间：" + c.generateTime.substring(0, 10)
                + "至" + c.endDate.substring(0, 10) + "\n"));

        // a refresh shows new lists; the worker thread does not refill the list on screen
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view(main, "recyclerview")).getAdapter()).getData();
        coupon(u.packets, 19);
        ((TwinklingRefreshLayout) view(main, "refreshLayout")).startRefresh();
        waitFor("the new packet", () -> screen(main).contains("19.00元"));
        assertEquals(1, shown.size());
    }
}
