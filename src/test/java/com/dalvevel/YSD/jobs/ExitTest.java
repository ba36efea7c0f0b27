package com.dalvevel.YSD.jobs;

import android.app.Activity;

import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a tab page the first back toasts, a second one within 2 s logs out and finishes MainActivity. */
public class ExitTest extends AppTestBase {

    @Test
    public void doubleBackExits() {
        Activity main = login();
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertFalse(App.getIsLogin());
    }
}
