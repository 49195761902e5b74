/*
 * Drives MainActivity's list, about and privacy screens and the search screen against the test
 * backend, and checks what each shows. search builds ActivitySearchVideo with a search extra and
 * returns it once its progress bar is gone. The other tests switch MainActivity screens through
 * menu item ids, wait for list rows and read row text. The all-videos test traces paging: ten
 * rows, then a loading row, then a second page after a delay, then a no-more toast. It also covers
 * leaving the screen while a page is pending, a failed first page and leaving before the first
 * page arrives.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

    static ActivitySearchVideo search(String text) throws InterruptedException {
        Intent intent = new Intent().putExtra("search", text);
        ActivitySearchVideo activity = Robolectric.buildActivity(ActivitySearchVideo.class, intent).setup().get();
        // The bar is hidden whether or not the search found anything, so both outcomes wait on it.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void searchShowsMatchesOrNoDataText() throws Exception {
        ActivitySearchVideo found = search("Silent Harbor");
        RecyclerView list = found.findViewById(R.id.rv_video);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("The Silent Harbor", rowText(list, 0, R.id.text));
        assertEquals(View.GONE, found.findViewById(R.id.text_no).getVisibility());

        ActivitySearchVideo none = search("Nothing Like This");
        // A search with no match shows text_no in place of rows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.text_no).getVisibility());

        // A raw & would end the search term in a query string, so this single match shows the text
        // reaches the backend encoded.
        RecyclerView symbols = search("& Bonnets").findViewById(R.id.rv_video);
        assertEquals(1, symbols.getAdapter().getItemCount());
        assertEquals("Boots & Bonnets", rowText(symbols, 0, R.id.text));
    }

    @Test
    public void allVideosLoadsPageTwoThenNoMore() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.menu_go_all);
        waitForRows(main.findViewById(R.id.Container), R.id.rv_video);
        RecyclerView list = main.findViewById(R.id.rv_video);
        assertEquals(10, list.getAdapter().getItemCount());

        // Reaching the tenth row asks for the next page. Meanwhile an eleventh row of view type 0
        // stands in while it loads.
        list.scrollToPosition(9);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(10)); // the loading row
        // Moving the main looper on 1200 ms lets the delayed page-two load run. Its ten rows
        // replace the loading row: 11 - 1 + 10 = 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Reaching the end again adds no row. Only the no_more_video toast appears, and the count
        // stays 20.
        list.scrollToPosition(19);
        idle();
        assertEquals(main.getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Kingdom of the Red Sands", rowText(list, 19, R.id.text));

        select(main, R.id.menu_go_all); // left while the next page waits to load
        waitForRows(main.findViewById(R.id.Container), R.id.rv_video);
        ((RecyclerView) main.findViewById(R.id.rv_video)).scrollToPosition(9);
        idle();
        // Switching home before the 1200 ms pass makes the pending page load after its list has
        // left the screen. There is no assertion, so the case passes if this throws nothing.
        select(main, R.id.menu_go_home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        serve("").stop(0); // no server answers: the first page fails
        select(main, R.id.menu_go_all);
        waitFor(() -> main.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));

        // Points the app back at the shared test server before the last case.
        AppConfig.serverUrl = server.url();
        holdLoads(); // left before the first page arrives
        select(main, R.id.menu_go_all);
        select(main, R.id.menu_go_latest);
        // The held all-videos results are delivered only after the latest screen has replaced that
        // screen. The case passes if this throws nothing.
        runHeldLoads();
    }

    @Test
    public void latestAndMostViewedListsOrdered() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.menu_go_latest);
        waitForRows(main.findViewById(R.id.Container), R.id.rv_video);
        // The top latest row is the same title that ends the all-videos list at row 19.
        assertEquals("Kingdom of the Red Sands", rowText(main.findViewById(R.id.rv_video), 0, R.id.text));

        // showFragment takes the support fragment manager wrapped in b.j.a.i. The commit runs on
        // the main looper, so idle comes before rows are awaited.
        main.showFragment(new app.home.MostVideoFragment(), "Most", new b.j.a.i(main.getSupportFragmentManager()));
        idle();
        waitForRows(main.findViewById(R.id.Container), R.id.rv_video);
        assertEquals("The Silent Harbor", rowText(main.findViewById(R.id.rv_video), 0, R.id.text));
    }

    @Test
    public void recentlyViewedListsOpenedVideo() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitForRows(main.findViewById(R.id.Container), R.id.rv_cat_video);
        // Before any video is opened, home shows lay_no_recent, and the recent screen shows the
        // no_recent_video text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_no_recent).getVisibility());
        main.findViewById(R.id.btn_recent_video).performClick();
        idle();
        TextView empty = main.findViewById(R.id.text_no);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.no_recent_video), empty.getText().toString());

        openDetails("4");
        // The pause and resume come before the checks, so the opened video is expected in both
        // recent lists without reopening either screen.
        controller.pause().resume();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_video);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Autumn in Greyford", rowText(list, 0, R.id.text));
        assertEquals(View.GONE, empty.getVisibility());
        RecyclerView home = main.findViewById(R.id.rv_recent_video);
        assertEquals("Autumn in Greyford", rowText(home, 0, R.id.text));
    }

    @Test
    public void aboutShowsAppEntry() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.menu_go_about);
        TextView name = main.findViewById(R.id.text_app_name);
        // The about fields are filled only after the app entry loads, so the check waits for a
        // non-empty name.
        waitFor(() -> name.length() > 0);
        assertEquals("Free Full HD Movies", name.getText().toString());
        assertEquals("1.0", ((TextView) main.findViewById(R.id.text_version)).getText().toString());
        assertEquals("Selnora Studio", ((TextView) main.findViewById(R.id.text_company)).getText().toString());
        assertEquals("contact@selnora.example", ((TextView) main.findViewById(R.id.text_email)).getText().toString());
        assertEquals("www.selnora.example", ((TextView) main.findViewById(R.id.text_website)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) main.findViewById(R.id.text_contact)).getText().toString());

        // An HTML reply in place of JSON makes the about load fail, which shows the no_data toast.
        HttpServer broken = serve("<html>Service unavailable</html>");
        select(main, R.id.menu_go_about);
        waitFor(() -> main.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        broken.stop(0);
    }

    @Test
    public void privacyLoadsPolicyPage() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.menu_go_privacy);
        WebView web = main.findViewById(R.id.webView);
        // The shadow WebView records the last URL passed to it, so no page load needs to be
        // awaited.
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
    }
}
