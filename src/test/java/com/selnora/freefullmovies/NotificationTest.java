/*
 * Checks how the app routes a tapped push notification: tap hands a JSON payload to
 * OneSignal.openNotification and returns the next activity the application started, or null if
 * none started. A video_id above zero opens that video's details, and back from there goes home. A
 * video_id of "0" opens its external_link if it has one, and the splash screen if not. A payload
 * without video_id opens nothing.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.util.AppConfig;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTest {

    static Intent tap(String data) throws Exception {
        OneSignal.openNotification(new JSONObject(data));
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // payload started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void videoNotificationOpensDetailsAndBackGoesHome() throws Exception {
        Intent intent = tap("{\"video_id\": \"5\"}");
        assertEquals(ActivityVideoDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("Id"));
        assertTrue(intent.getBooleanExtra("isNotification", false));
        // Besides the Id extra, opening the notification also sets the shared
        // AppConfig.selectedVideoId.
        assertEquals("5", AppConfig.selectedVideoId);

        ActivityVideoDetails details = Robolectric.buildActivity(ActivityVideoDetails.class, intent).setup().get();
        TextView title = details.findViewById(R.id.text);
        // The title is filled only after the details load, so the check waits for non-empty text.
        waitFor(() -> title.length() > 0);
        assertEquals("A House on Lantern Street", title.getText().toString());
        details.onBackPressed();
        // Details opened from a notification have no MainActivity under them, so back starts
        // MainActivity and finishes the details screen.
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void otherNotificationsOpenLinkSplashOrNothing() throws Exception {
        Intent link = tap("{\"video_id\": \"0\", \"external_link\": \"https://news.example/premiere\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://news.example/premiere", link.getDataString());

        Intent splash = tap("{\"video_id\": \"0\"}");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // With no video_id, tap gets null from getNextStartedActivity.
        assertNull(tap("{\"title\": \"Hello\"}"));
    }
}
