package com.dalvevel.YSD.rules;

import android.app.Activity;
import android.webkit.WebView;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The back press order: the top started page first, a web page's history before its page, then the tab page's double back. */
public class BackRulesTest extends AppTestBase {

    @Test
    public void startedPageConsumesBackFirst() {
        Activity main = login();
        click(main, "我的");
        click(main, "客服中心");
        back(main);
        assertNull(toast());
        assertNull(main.findViewById(R.id.rl_question));
        assertTrue(screen(main).contains("退出登录"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void webPageGoesBackThroughItsHistory() {
        Activity main = login();
        click(main, "我的");
        click(main, "信息披露");
        String first = webUrl(main);
        WebView web = (WebView) view(main, "webView");
        // a link followed inside the page (Robolectric's WebView keeps history only when told)
        shadowOf(web).pushEntryToHistory(first);
        web.loadUrl(backend.baseUrl() + "bank/next.html");
        shadowOf(web).pushEntryToHistory(web.getUrl());
        back(main);
        assertEquals(first, web.getUrl());
        assertTrue(web.isShown());
        back(main);
        assertNull(main.findViewById(R.id.webView));
        assertNull(toast());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() throws Exception {
        Activity main = login();
        back(main);
        Thread.sleep(2100); // the app reads the wall clock
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}
