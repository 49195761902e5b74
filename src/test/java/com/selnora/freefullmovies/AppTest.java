package com.selnora.freefullmovies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/**
 * Shared set-up: the app talks to the stand-in backend, and the settings that live in static
 * fields start as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static ApiServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = ApiServer.start();
        }
        AppConfig.serverUrl = server.url();
        AppConfig.bannerAd = "false";
        AppConfig.interstitialEnabled = "false";
        AppConfig.interstitialClickCount = "0";
        AppConfig.selectedVideoId = null;
        AppConfig.position = 0;
        AdHelper.personalizedAds = false;
        ConsentInformation consent = ConsentInformation.e(RuntimeEnvironment.getApplication());
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        consent.setLocationInEeaOrUnknown(true);
    }

    /** Runs the main looper until the background loads have posted what the condition waits for. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void waitForRows(View root, int listId) throws InterruptedException {
        waitFor(() -> {
            RecyclerView list = root.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }

    /** MainActivity with the home screen loaded. */
    static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(activity.findViewById(R.id.Container), R.id.rv_cat_video);
        return activity;
    }
}
