/*
 * Checks how HttpUtils handles each kind of answer from the in-process backend, whose request
 * paths, sessions and routes the tests read and change. Every test sends requests through the
 * shared handler and waits for calls to fill. It then compares the callback words and the paths
 * the backend saw after the request. staleSession stores a phone, the encrypted password and a
 * cookie the backend holds no session for, so the first request goes down the re-login path.
 * Replaced routes and added nodes are put back in finally, so later tests meet the usual backend.
 */
package com.dalvevel.YSD.rules;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.PasswordUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import ysd.server.Backend;
import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** HttpUtils' answers: 403 -> silent re-login and one retry, or onLogin / onFailure; other non-200 -> onFailure. */
public class HttpUtilsRulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one entry, so the list's size counts answers and its words show which
     * callback ran.
     */
    private final List<String> calls = new ArrayList<>();
    private final LoadHandler handler = new LoadHandler() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            calls.add("failure");
        }

        @Override
        public void onSuccess(String s) {
            calls.add("success " + s);
        }

        @Override
        public void onLogin() {
            calls.add("login");
        }
    };

    /** Stored credentials and a cookie the backend does not know, as after the server dropped the session. */
    private static void staleSession(String password) {
        SPUtils.getInstance().put("phone", PHONE);
        SPUtils.getInstance().put("password", PasswordUtils.encrypt(password));
        SPUtils.getInstance().put("Cookie", " SESSION=gone");
        App.initCookie(" SESSION=gone", null);
    }

    private static int sessions() {
        // Counts the sessions mapped to PHONE, under the same lock the tests take on
        // backend.state; a silent re-login raises it by one.
        synchronized (backend.state) {
            return Collections.frequency(backend.state.sessions.values(), PHONE);
        }
    }

    private void answered() {
        waitFor("an answer", () -> !calls.isEmpty());
    }

    @Test
    public void forbiddenLogsInAgainAndRetriesOnce() {
        staleSession(PASSWORD);
        // Taken before the request so that only what it causes is compared.
        int before = sessions(), sent = backend.paths.size();
        HttpUtils.getRequest(context, "bankCards/getMyBankCard", handler);
        answered();
        assertEquals(java.util.Arrays.asList("bankCards/getMyBankCard", "appLogin", "bankCards/getMyBankCard"),
                backend.paths.subList(sent, backend.paths.size()));
        // The retry's success is the only callback, so the first 403 reached neither onFailure nor
        // onLogin.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains(user(PHONE).card.cardNo));
        assertEquals(before + 1, sessions());
        assertTrue(App.getIsLogin());
    }

    @Test
    public void forbiddenAgainAfterReloginFails() {
        // an endpoint that refuses even a fresh session, as for a user without the rights
        backend.routes.put("noRights", r -> new Backend.Raw(403, "application/json", "{}".getBytes()));
        try {
            staleSession(PASSWORD);
            int sent = backend.paths.size();
            HttpUtils.getRequest(context, "noRights", handler);
            answered();
            assertEquals(java.util.Arrays.asList("noRights", "appLogin", "noRights"), backend.paths.subList(sent, backend.paths.size()));
            // A second 403 ends in onFailure rather than another login round.
            assertEquals(Collections.singletonList("failure"), calls);
        } finally {
            backend.routes.remove("noRights");
        }
    }

    @Test
    public void forbiddenWithoutCredentialsAsksForLogin() {
        HttpUtils.getRequest(context, "bankCards/getMyBankCard", handler);
        answered();
        assertEquals(Collections.singletonList("login"), calls);
    }

    @Test
    public void forbiddenWithWrongStoredPasswordFails() {
        staleSession("wrong1");
        int before = sessions();
        HttpUtils.getRequest(context, "bankCards/getMyBankCard", handler);
        answered();
        assertEquals(Collections.singletonList("failure"), calls);
        // A wrong stored password makes the silent login fail, so no session is added and the
        // login flag stays false.
        assertEquals(before, sessions());
        assertFalse(App.getIsLogin());
    }

    @Test
    public void otherCodesFail() throws Exception {
        HttpUtils.getRequest(context, "no/such", Collections.singletonMap("a", "1"), handler);
        answered();
        // a handler that throws answers 500
        State.Node broken = new State.Node();
        synchronized (backend.state) {
            // Kept at the head of the list and removed in finally, so later tests see the usual
            // nodes.
            backend.state.nodes.add(0, broken);
        }
        try {
            HttpUtils.postRequest(context, "nodes/1", Collections.singletonMap("a", "1"), handler);
            // Waits on size 2 since calls already holds the first failure.
            waitFor("a second answer", () -> calls.size() == 2);
        } finally {
            synchronized (backend.state) {
                backend.state.nodes.remove(broken);
            }
        }
        java.io.File image = java.io.File.createTempFile("avatar", ".png");
        HttpUtils.uploadSingleImage(context, "no/such", image, handler);
        waitFor("the upload's answer", () -> calls.size() == 3);
        HttpUtils.login(context, "no/such", Collections.singletonMap("a", "1"), handler);
        waitFor("the login's answer", () -> calls.size() == 4);
        // Get, post, upload and login each send a non-200 answer to onFailure.
        assertEquals(java.util.Arrays.asList("failure", "failure", "failure", "failure"), calls);
    }
}
