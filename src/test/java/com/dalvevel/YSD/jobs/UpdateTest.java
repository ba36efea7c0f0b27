/*
 * Raises the server's version code to 2 so MainActivity shows the update dialog, then taps 立即更新.
 * One test follows a good download to the installer intent and compares the saved app-2.apk with
 * the backend's bytes. The other makes the apk route answer 500 and expects the dialog to close
 * with a toast. The @After method sets the code back to 1.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalvevel.YSD.AppTestBase;
import com.dalvevel.YSD.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import ysd.server.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version on the server -> the version dialog -> 立即更新 downloads the APK and opens the installer. */
public class UpdateTest extends AppTestBase {

    @After
    public void restoreVersion() {
        synchronized (backend.state) {
            backend.state.version.versionCode = "1";
        }
    }

    @Test
    public void downloadAndInstall() throws Exception {
        synchronized (backend.state) {
            backend.state.version.versionCode = "2";
        }
        Activity main = launch(MainActivity.class);
        View version = dialog().getWindow().getDecorView();
        assertTrue(texts(version).contains("发现新版本\n修复已知问题"));
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier started activities so that the next one read is the installer.
        shadowOf(app).clearNextStartedActivities();
        click(textView(version, "立即更新"));
        waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the scheme and authority of the content URI are compared; the regex drops
        // everything after the host.
        assertEquals("content://com.dalvevel.MagicCard.fileprovider", install.getData().toString().replaceAll("(//[^/]+).*", "$1"));
        // The download is saved in the files directory under a name built from the new version
        // code, 2.
        assertArrayEquals(backend.state.version.apk, Files.readAllBytes(new File(main.getFilesDir(), "app-2.apk").toPath()));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("安装"));
    }

    @Test
    public void failedOptionalDownloadClosesItsDialog() {
        synchronized (backend.state) {
            backend.state.version.versionCode = "2";
        }
        // put returns the route it replaces, which finally puts back. The new handler answers
        // every apk request with status 500 and an empty body.
        Backend.Handler apk = backend.routes.put("apk/*", r -> new Backend.Raw(500, "text/plain", new byte[0]));
        try {
            launch(MainActivity.class);
            click(textView(dialog().getWindow().getDecorView(), "立即更新"));
            // The failed download closes its dialog and shows the toast 下载失败.
            waitFor("the download's end", () -> !dialog().isShowing());
            assertEquals("下载失败", toast());
        } finally {
            backend.routes.put("apk/*", apk);
        }
    }
}
