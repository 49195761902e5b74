package com.selnora.freefullmovies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;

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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Picks a drawer item as a tap on it does. */
    static void select(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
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

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.Container);
    }

    /** Row position of the list, scrolled to and laid out on a 1000 x 2000 screen (a hidden list too). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int pos, int textId) {
        return ((TextView) row(list, pos).findViewById(textId)).getText().toString();
    }

    /** The details screen of a video, as a row click opens it, once its data has loaded. */
    static ActivityVideoDetails openDetails(String videoId) throws InterruptedException {
        AppConfig.selectedVideoId = videoId;
        ActivityVideoDetails details = Robolectric.buildActivity(ActivityVideoDetails.class).setup().get();
        waitFor(() -> ((TextView) details.findViewById(R.id.text)).length() > 0);
        return details;
    }
}
