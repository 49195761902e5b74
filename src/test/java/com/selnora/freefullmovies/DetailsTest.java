/*
 * Checks the video details screen against the test server: its fields, its related list, its
 * recently-viewed record and its share text. It also covers what the screen does when a video row
 * lacks its fields, and which player the play button opens for each video. Screens are opened
 * through openDetails, which sets the selected video id and waits until the title has text. play
 * clicks the play image and returns the intent that the click started.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DataLoader;

import com.example.youtube.YoutubePlay;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTest {

    static String text(ActivityVideoDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next activity intent Robolectric recorded after the click, or null if none was
     * started.
     */
    static Intent play(String videoId) throws InterruptedException {
        ActivityVideoDetails details = openDetails(videoId);
        details.findViewById(R.id.image_play).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void detailsShowVideoRelatedAndShare() throws Exception {
        ActivityVideoDetails details = openDetails("1");
        assertEquals("The Silent Harbor", text(details, R.id.text));
        assertEquals("Classic Drama", text(details, R.id.text_cat_name));
        assertEquals("1:45:00", text(details, R.id.text_time));
        RecyclerView related = details.findViewById(R.id.rv_most_video);
        assertEquals(11, related.getAdapter().getItemCount());
        assertEquals("Letters from the Lighthouse", rowText(related, 0, R.id.text));
        // Opening the details is enough to store the video as recently viewed, read back through a
        // DataLoader on the same context.
        assertTrue(new DataLoader(details).hasRecent("1"));

        Toolbar toolbar = details.findViewById(R.id.toolbar);
        details.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_share));
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a newline, the video URL and another newline, then the
        // share message with the package name appended directly after it.
        assertEquals("The Silent Harbor\nhttp://media.example/videos/the_silent_harbor.mp4\n"
                + details.getString(R.string.share_msg) + "com.selnora.freefullmovies",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The body has an HD_VIDEO array whose only row holds just an id. selectedVideoId is still
        // 1 from openDetails, so the new screen asks for that video and gets nothing it can show.
        HttpServer broken = serve("{\"HD_VIDEO\":[{\"id\":\"1\"}]}"); // a row without its fields
        ActivityVideoDetails empty = Robolectric.buildActivity(ActivityVideoDetails.class).setup().get();
        waitFor(() -> details.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        empty.onOptionsItemSelected(((Toolbar) empty.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_share));
        // With no video loaded, the share item starts no activity.
        assertNull(shadowOf(empty).getNextStartedActivity());
        // Stopping frees the port; AppConfig.serverUrl is reset to the shared server before the
        // next test.
        broken.stop(0);
    }

    @Test
    public void playOpensThePlayerOfEachType() throws Exception {
        Intent server = play("1");
        assertEquals(ActivityServerVideo.class.getName(), server.getComponent().getClassName());
        assertEquals("http://media.example/videos/the_silent_harbor.mp4", server.getStringExtra("id"));
        assertEquals("The Silent Harbor", server.getStringExtra("title"));
        // Launched with the same intent, the player shows the title extra on its toolbar.
        ActivityServerVideo player = Robolectric.buildActivity(ActivityServerVideo.class, server).setup().get();
        assertEquals("The Silent Harbor", ((BetterVideoPlayer) player.findViewById(R.id.bvp)).getToolbar().getTitle().toString());

        // Video 3 goes to the same player class, with its own URL and title.
        Intent local = play("3");
        assertEquals(ActivityServerVideo.class.getName(), local.getComponent().getClassName());
        assertEquals("http://media.example/videos/the_weavers_daughter.mp4", local.getStringExtra("id"));
        assertEquals("The Weaver's Daughter", local.getStringExtra("title"));

        Intent youtube = play("2");
        assertEquals(YoutubePlay.class.getName(), youtube.getComponent().getClassName());
        assertEquals("aB3dE5fG7hJ", youtube.getStringExtra("id"));
        // The YouTube screen loads the embed page address followed by the id extra.
        YoutubePlay youtubePlay = Robolectric.buildActivity(YoutubePlay.class, youtube).setup().get();
        assertEquals("https://www.youtube.com/embed/aB3dE5fG7hJ",
                shadowOf((WebView) youtubePlay.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
