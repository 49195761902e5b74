/*
 * Follows the app's start. Moving the looper's clock on two seconds lets SplashActivity start
 * MainActivity and finish itself. MainActivity, built from that intent, opens on the Home screen
 * with ten latest videos.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainWithHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Rows in rv_cat_video show that the home data has loaded before the title and the latest
        // list are read.
        waitForRows(main.findViewById(R.id.Container), R.id.rv_cat_video);
        assertEquals("Home", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView latest = main.findViewById(R.id.rv_latest_video);
        assertEquals(10, latest.getAdapter().getItemCount());
    }
}
