/*
 * Goes from Me's edit icon to the profile page, taps 头像 and answers the picker with a content URI
 * whose bytes are registered on the shadow content resolver. The test waits for the backend user's
 * photo to be set, checks that the stored file equals the picked bytes and that App.user holds the
 * same path, then checks that Me and Home ask Glide for that photo. photo reads the field under
 * the backend lock, and glideModel reads a request's model by reflection.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvevel.YSD.App;
import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import ysd.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tap the avatar, pick an image, MainActivity uploads it; the backend's photo changes, Home and Me reload it. */
public class UserInfoTest extends AppTestBase {

    @Test
    public void pickAndUploadAvatar() throws Exception {
        State.User u = investor(0);
        Activity main = login(u.phone, PASSWORD);
        click(main, "我的");
        click(view(main, "iv_edit"));
        assertTrue(screen(main).contains("个人信息"));
        click(main, "头像");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker must be started for a result with ACTION_GET_CONTENT and request code 188.
        assertEquals(188, pick.requestCode);

        byte[] image = "picked image bytes".getBytes();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the app read the picked bytes through the content resolver.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // Returns RESULT_OK with the URI for the same intent, as a picker would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload ends on its own time, so the test waits until the backend's photo is
        // non-empty.
        waitFor("the upload", () -> !photo(u).isEmpty());
        String photo = photo(u);
        synchronized (backend.state) {
            assertArrayEquals(image, backend.state.files.get(photo));
        }
        assertEquals(photo, App.user.data.photo);

        back(main);
        // Back on Me and then on Home, each avatar's Glide request ends with the new photo path.
        assertTrue(glideModel(view(main, "head")).endsWith(photo));
        click(main, "首页");
        assertTrue(glideModel(view(main, "head")).endsWith(photo));
    }

    /**
     * Reads the photo under the backend lock, the same lock the other backend reads use.
     */
    private String photo(State.User u) {
        synchronized (backend.state) {
            return u.photo;
        }
    }

    /** The address Glide was last asked to load into the view (its request is the view's tag). */
    private static String glideModel(View v) throws Exception {
        // The tag's runtime class is searched for a declared field named model, which is then
        // opened. String.valueOf turns a null model into the text null.
        Field model = v.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(v.getTag()));
    }
}
