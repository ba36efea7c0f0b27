package com.dalvevel.YSD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import ysd.server.Backend;
import ysd.server.State;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start launcher: the stand-in backend (started once for the run on a
 * free loopback port), the base-URL setting, waiting for the network, and finding views by text
 * or id name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "a1234567";

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        TestKeyStore.install();
        System.setProperty("ysd.baseUrl", backend.baseUrl());
        // App's session lives in static fields, which outlive one test's application.
        App.logout();
    }

    protected State.User user(String phone) {
        return backend.state.users.get(phone);
    }

    /** Runs the main looper until no request is in flight and nothing more is due, or 10 s pass. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = backend.active.get() == 0 && System.currentTimeMillis() - backend.lastActive > 60
                    && !callsRunning() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            sleep(20);
        }
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        settle();
    }

    /** OkHttp names a thread after the URL while it runs a call (and posts its callback). */
    private static boolean callsRunning() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if (threads[i].getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that `from` started last, launched; fails when it started none. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through LoginActivity as a user does and returns the MainActivity it opens. */
    protected Activity login(String phone, String password) {
        Activity login = launch(com.dalvevel.YSD.ui.activity.LoginActivity.class);
        type(login, "et_username", phone);
        type(login, "et_password", password);
        click(view(login, "login"));
        waitFor("login", App::getIsLogin);
        return follow(login);
    }

    protected Activity login() {
        return login(PHONE, PASSWORD);
    }

    protected static View view(Activity activity, String idName) {
        return view(activity.getWindow().getDecorView(), idName);
    }

    /** The shown view with that id name (the top page's when several pages hold it). */
    protected static View view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", "com.dalvevel.YSD");
        View found = find(root, v -> v.getId() == id && v.isShown());
        assertNotNull("no shown view " + idName, found);
        return found;
    }

    protected static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    /** Clicks the shown view whose text contains `text`, or its nearest clickable parent. */
    protected static void click(Activity activity, String text) {
        View v = textView(activity.getWindow().getDecorView(), text);
        assertNotNull("no shown text " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    protected static void click(View v) {
        v.performClick();
        settle();
    }

    protected static void back(Activity activity) {
        activity.onBackPressed();
        settle();
    }

    protected static TextView textView(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text));
    }

    /** All the texts shown under root, in layout order, one per line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        find(root, v -> {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.append(((TextView) v).getText()).append('\n');
            }
            return false;
        });
        return out.toString();
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    interface ViewTest {
        boolean test(View v);
    }

    private static View find(View v, ViewTest test) {
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A fresh backend user (own phone, password PASSWORD) who may invest: card bound, signed, evaluated. */
    protected static State.User investor(double balance) {
        synchronized (backend.state) {
            State.User u = backend.state.addUser("1396" + String.format("%07d", Long.parseLong(backend.state.nextId())), PASSWORD, null);
            u.realname = "测试";
            u.card = new State.BankCard();
            u.card.cardNo = "6222020200100000000";
            u.card.bankNo = "ICBC";
            u.accountNo = "6236880000000000";
            u.signAutoBid = "SA" + u.id;
            u.signCreditTransfer = "SC" + u.id;
            u.evaluated = true;
            u.balance = balance;
            return u;
        }
    }

    /** Draws on a Lock9View through the centres of the given nodes (1..9 row by row), moving in small steps. */
    protected static void draw(View pad, int... nodes) {
        float side = Math.min(pad.getWidth(), pad.getHeight()), x = 0, y = 0;
        org.junit.Assert.assertTrue("pad not laid out", side > 0);
        for (int i = 0; i < nodes.length; i++) {
            float nx = (pad.getWidth() - side) / 2 + (2 * ((nodes[i] - 1) % 3) + 1) * side / 6;
            float ny = (pad.getHeight() - side) / 2 + (2 * ((nodes[i] - 1) / 3) + 1) * side / 6;
            if (i == 0) touch(pad, android.view.MotionEvent.ACTION_DOWN, nx, ny);
            for (int s = 1; i > 0 && s <= 8; s++) touch(pad, android.view.MotionEvent.ACTION_MOVE, x + (nx - x) * s / 8, y + (ny - y) * s / 8);
            x = nx;
            y = ny;
        }
        touch(pad, android.view.MotionEvent.ACTION_UP, x, y);
        settle();
    }

    protected static void touch(View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Waits until a page with a WebView shows (requests may still be on their way) and returns the URL it loaded. */
    protected static String webUrl(Activity activity) {
        int id = R.id.webView;
        waitFor("a web page", () -> find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown()) != null);
        return shadowOf((android.webkit.WebView) view(activity, "webView")).getLastLoadedUrl();
    }

    /** Adds a red packet (yuan) or interest coupon (fraction) to list: usable now, from 1000 yuan, for 30-360 days. */
    protected static State.Coupon coupon(java.util.List<State.Coupon> list, double value) {
        State.Coupon c = new State.Coupon();
        c.id = backend.state.nextId();
        c.value = value;
        c.lowerLimitMoney = 1000;
        c.leastDays = 30;
        c.mostDays = 360;
        c.generateTime = State.days(-1);
        c.endDate = State.days(30);
        c.description = "测试奖励";
        list.add(c);
        return c;
    }

    /** Clicks the shown view under root whose text contains `text` (e.g. a tab of a TabLayout), or its nearest clickable parent. */
    protected static void click(View root, String text) {
        View v = textView(root, text);
        assertNotNull("no shown text " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** Logs u in and opens loan 1002's invest page (loan list -> details -> 立即出借) with the amount typed. */
    protected Activity startInvest(State.User u, String money) {
        Activity main = login(u.phone, PASSWORD);
        click(view(main, "tab1"));
        waitFor("the loan list", () -> screen(main).contains("房贷通1002期"));
        click(main, "房贷通1002期");
        click(view(main, "tv_ok"));
        type(main, "et_investMoney", money);
        return main;
    }
}
