/*
 * Opens the notice list from Home's bell and checks that the dot is hidden and a bell time is
 * stored. It then finds notice n1 in the list and checks that its page loads the notice body as
 * HTML data.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.R;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home bell -> notice list -> a notice's text. */
public class NoticeTest extends AppTestBase {

    @Test
    public void noticeList() {
        Activity main = launch(com.dalvevel.YSD.ui.activity.MainActivity.class);
        click(view(main, "fl_notice"));
        // Opening the list hides the bell's dot and stores a positive time under bellTime.
        assertEquals(View.GONE, main.findViewById(R.id.dot).getVisibility());
        assertTrue(SPUtils.getInstance().getLong("bellTime") > 0);
        // Notice n1 is taken from the backend's nodes so that every check follows its data.
        State.Node n = backend.state.nodes.stream().filter(x -> x.id.equals("n1")).findFirst().get();
        waitFor("the notices", () -> screen(main).contains(n.title));
        String page = screen(main);
        // Each row shows the title, the description and the creation time, each on its own line.
        assertTrue(page, page.startsWith("公告\n") && page.contains(n.title + "\n" + n.descp + "\n" + n.createTime + "\n"));
        click(main, n.title);
        assertTrue(screen(main).startsWith(n.title + "\n"));
        WebView web = (WebView) view(main, "webView");
        // The body is given to loadDataWithBaseURL, not loaded by address, so the test reads the
        // last data passed that way.
        waitFor("the notice text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(n.body, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
