/*
 * Covers the main screen's frame around its content: start-up loading the configuration, asking
 * for ad consent and placing the banner, and each drawer screen with its title. It also covers the
 * drawer's more-apps, rate and share actions, and the back key closing the drawer, popping screens
 * and asking before exit. Search is checked by submitting a query to the search screen. Each case
 * starts from startMain or a fresh activity built by Robolectric, with AppTest's defaults set
 * before every test.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.home.AboutFragment;
import app.home.AllVideosFragment;
import app.home.CategoryFragment;
import app.home.FavoritesFragment;
import app.home.HomeFragment;
import app.home.LatestVideoFragment;
import app.home.PrivacyPolicyFragment;

import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    /**
     * The ad unit id the banner must carry after start-up.
     */
    static final String BANNER_ID = "ca-app-pub-0000000000000000/1111111111";

    @Test
    public void startupLoadsConfigAndAsksConsentBeforeTheBanner() throws Exception {
        // status, in EEA, expected personalized: form closed unknown; no form; personalized; not
        Object[][] cases = {{ConsentStatus.UNKNOWN, true, false}, {ConsentStatus.UNKNOWN, false, true},
                {ConsentStatus.PERSONALIZED, true, true}, {ConsentStatus.NON_PERSONALIZED, false, false}};
        // Each case builds a new MainActivity on the same consent object, so start-up runs once
        // per row of the table.
        for (Object[] c : cases) {
            ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
            consent.setConsentStatus((ConsentStatus) c[0]);
            consent.setLocationInEeaOrUnknown((Boolean) c[1]);
            // Set to the opposite of the expected value, so the assertion passes only if start-up
            // writes it.
            AdHelper.personalizedAds = !(Boolean) c[2];
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            LinearLayout ads = activity.findViewById(R.id.adview);
            // The test waits for the banner view to arrive, and by then the configuration values
            // below have been loaded from the server.
            waitFor(() -> ads.getChildCount() > 0);
            // The loaded configuration replaces the "false" and "0" that AppTest set.
            assertEquals("true", AppConfig.interstitialEnabled);
            assertEquals("3", AppConfig.interstitialClickCount);
            assertEquals(1, ads.getChildCount());
            assertEquals(BANNER_ID, ((AdView) ads.getChildAt(0)).getAdUnitId());
            // The message names the status and region of a failing case.
            assertEquals(c[0] + " eea=" + c[1], c[2], AdHelper.personalizedAds);
        }
    }

    @Test
    public void drawerScreensOpenWithTheirTitles() throws Exception {
        MainActivity activity = startMain();
        Object[][] screens = {{R.id.menu_go_category, "Categories", CategoryFragment.class},
                {R.id.menu_go_all, "All Videos", AllVideosFragment.class},
                {R.id.menu_go_latest, "Latest", LatestVideoFragment.class},
                {R.id.menu_go_favourite, "Favourites", FavoritesFragment.class},
                {R.id.menu_go_about, "About Us", AboutFragment.class},
                {R.id.menu_go_privacy, "Privacy Policy", PrivacyPolicyFragment.class},
                {R.id.menu_go_home, "Home", HomeFragment.class}};
        for (Object[] screen : screens) {
            select(activity, (Integer) screen[0]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.Container);
            assertEquals(screen[1], title(activity));
            assertEquals(screen[2], shown.getClass());
            View loading = shown.getView().findViewById(R.id.progressBar);
            // A missing progress bar counts as done, so screens without one pass at once.
            waitFor(() -> loading == null || loading.getVisibility() != View.VISIBLE); // its load ends
        }
    }

    @Test
    public void moreAppsRateAndShareStartTheirIntents() throws Exception {
        MainActivity activity = startMain();
        select(activity, R.id.menu_go_more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        // More apps opens the developer's store page as a view intent.
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Selnora", more.getDataString());

        // Rate first tries the store app's market address for this package.
        select(activity, R.id.menu_go_rate);
        assertEquals("market://details?id=com.selnora.freefullmovies",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: market:// can't be resolved, a browser can open the web page
        String page = "http://play.google.com/store/apps/details?id=com.selnora.freefullmovies";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // Only the web page gets a resolving activity. With checkActivities on, starting the
        // unresolved market intent fails, and rate falls back to the page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        select(activity, R.id.menu_go_rate);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
        // Turned off again, so later starts in this test are recorded without resolving.
        shadowOf(activity.getApplication()).checkActivities(false);

        select(activity, R.id.menu_go_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.selnora.freefullmovies"));
    }

    @Test
    public void backClosesDrawerPopsScreensThenAsksToExit() throws Exception {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back closes an open drawer first and does not finish the activity.
        activity.onBackPressed();
        for (int i = 0; i < 20; i++) { // the closing slide advances frame by frame, as drawing would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll moves the drawer's slide one step per 50 ms of looper time; 20 steps
            // give the close a full second.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_latest_video).performClick();
        idle();
        assertEquals("Latest", title(activity));
        assertEquals(LatestVideoFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.Container).getClass());
        // Back from a screen opened over Home pops it, leaving an empty back stack and no dialog.
        activity.onBackPressed();
        idle();
        assertEquals("Home", title(activity));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowDialog.getLatestDialog());

        // Back on Home with nothing to pop shows the exit dialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Free Full Movies", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchSubmitOpensTheSearchScreen() throws Exception {
        MainActivity activity = startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // true submits the query, and the submit starts the search screen with the query as the
        // "search" extra.
        search.setQuery("harbor", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearchVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("harbor", intent.getStringExtra("search"));
    }
}
