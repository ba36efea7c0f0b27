/*
 * Logs in and, from the 我的 tab, opens three pages in turn, checking each page's title and content.
 * 关于我们 must load HTML data containing a given phrase into the WebView. 信息披露 and the tv_user view
 * must each open a URL with its own path plus showHeader=0&showFooter=0. back() between the steps
 * returns to 我的, so the next label can be found on main.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于我们 shows the "about" node; 信息披露 and 升级说明 open their pages' URLs. */
public class AboutTest extends AppTestBase {

    @Test
    public void aboutDisclosureUpgradeNotes() {
        Activity main = login();
        click(main, "我的");
        click(main, "关于我们");
        ShadowWebView about = shadowOf((WebView) view(main, "webView"));
        // The about text arrives asynchronously, so the test waits until the shadow has recorded a
        // loadDataWithBaseURL call before reading its data.
        waitFor("the about text", () -> about.getLastLoadDataWithBaseURL() != null);
        assertTrue(about.getLastLoadDataWithBaseURL().data.contains("资金由银行存管"));
        assertEquals("关于我们", ((TextView) view(main, "title")).getText().toString());
        back(main);

        click(main, "信息披露");
        assertTrue(webUrl(main).endsWith("/showInfo/infoDisclosure.html?showHeader=0&showFooter=0"));
        assertEquals("信息披露", ((TextView) view(main, "title")).getText().toString());
        back(main);

        // This entry is clicked by its view id rather than by its label.
        click(view(main, "tv_user"));
        assertTrue(webUrl(main).endsWith("/updateNotes.html?showHeader=0&showFooter=0"));
        assertEquals("升级说明", ((TextView) view(main, "title")).getText().toString());
    }
}
