/*
 * Checks two app rules: how AdHelper.formatViews shortens view counts, and how the config parse
 * fills AppConfig from the entries of an HD_VIDEO array.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTest {

    @Test
    public void viewCountsShortenAtThousandAndMillion() {
        assertEquals("999", AdHelper.formatViews(999));
        // 999 stays whole. 1000 gives "1K" with no ".0". 1500 / 1000 = 1.5 gives "1.5K", and
        // 2300000 / 1000000 = 2.3 gives "2.3M".
        assertEquals("1K", AdHelper.formatViews(1000));
        assertEquals("1.5K", AdHelper.formatViews(1500));
        assertEquals("2.3M", AdHelper.formatViews(2300000));
    }

    /** An app entry with a missing key ends the parse; the entries before it still configure the ads. */
    @Test
    public void configParseStopsAtMissingKeyAndKeepsEarlierEntries() throws Exception {
        String entry = "\"app_developed_by\":\"Dev\",\"banner_ad_id\":\"unit-1\",\"interstital_ad_id\":\"unit-2\","
                + "\"banner_ad\":\"true\",\"interstital_ad\":\"true\",\"interstital_ad_click\":\"2\"";
        // The first entry adds publisher_id and the second lacks it. So pub-1 and a click count of
        // "2" can only come from the first entry.
        HttpServer config = serve("{\"HD_VIDEO\":[{" + entry + ",\"publisher_id\":\"pub-1\"},{" + entry + "}]}");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            LinearLayout ads = activity.findViewById(R.id.adview);
            // Ads are added to the adview only after the config has loaded, so a child there shows
            // the parse is done.
            waitFor(() -> ads.getChildCount() > 0);
            assertEquals("pub-1", AppConfig.publisherId);
            assertEquals("2", AppConfig.interstitialClickCount);
        } finally {
            // The finally block stops this config server even when an assertion fails.
            config.stop(0);
        }
    }
}
