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
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ApiServer;

/**
 * Shared set-up: the app talks to the stand-in backend, and the settings that live in static
 * fields start as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static ApiServer server;
    static List<Runnable> heldLoads = new ArrayList<>();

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
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        consent.setLocationInEeaOrUnknown(true);
    }

    /** Points the app at a server on this machine that answers every request with the body given. */
    static HttpServer serve(String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        AppConfig.serverUrl = "http://127.0.0.1:" + other.getAddress().getPort();
        return other;
    }

    /** Background loads started from now on wait until runHeldLoads. */
    static void holdLoads() {
        heldLoads.clear();
        ShadowPausedAsyncTask.overrideExecutor(heldLoads::add);
    }

    /** Runs the held loads and delivers their results; the loads that these start are held in turn. */
    static void runHeldLoads() {
        List<Runnable> loads = new ArrayList<>(heldLoads);
        heldLoads.clear();
        loads.forEach(Runnable::run);
        idle();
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
