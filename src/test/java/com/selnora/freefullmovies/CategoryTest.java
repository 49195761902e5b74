/*
 * Walks the category flow: the drawer opens a grid of three categories, a tapped category opens
 * its tabs, and each tab's list loads more videos when it is scrolled to its end. It also covers a
 * page request that fails, and a second visit whose tabs show their own category. Results that
 * arrive after the tabs screen is left are checked only by running without an exception.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.util.AppConfig;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends AppTest {

    @Test
    public void categoryOpensTabsWhosePagesLoadMore() throws Exception {
        MainActivity activity = startMain();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_category, 0);
        waitForRows(activity.findViewById(R.id.Container), R.id.rv_video);
        RecyclerView grid = activity.findViewById(R.id.rv_video);
        assertEquals(3, grid.getAdapter().getItemCount());
        HomeTest.tap(grid, 0);

        ViewPager pager = shown(activity).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        TabLayout tabs = shown(activity).getView().findViewById(R.id.tabs);
        assertEquals("Classic Drama", tabs.getTabAt(0).getText().toString());
        assertEquals("Adventure", tabs.getTabAt(1).getText().toString());
        assertEquals("Comedy", tabs.getTabAt(2).getText().toString());
        // Category 0 was tapped, so the pager starts on its tab.
        assertEquals(0, pager.getCurrentItem());

        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.rv_video);
        waitForRows(list, R.id.rv_video);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Classic Drama", ((TextView) row(list, 0).findViewById(R.id.text_category)).getText().toString());

        // Scrolling to row 9, the last of the first 10, triggers loading more; a loading row
        // without a text view is appended at once, making 11.
        row(list, 9);
        assertEquals(11, list.getAdapter().getItemCount());
        assertNull(row(list, 10).findViewById(R.id.text)); // the loading row
        // The next page is requested only after main-looper time passes, so the clock is moved
        // 1200 ms ahead before waiting; the count then reaches 12 without any toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Scrolling to the new last row asks again, and the server has nothing more, so the toast
        // says there are no more videos.
        row(list, 11);
        assertEquals("No more videos", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed(); // a second category's tabs show their own list
        idle();
        HomeTest.tap(grid, 2);
        ViewPager second = shown(activity).getView().findViewById(R.id.viewpager);
        waitFor(() -> second.getAdapter().getCount() == 3);
        RecyclerView comedy = ((FragmentPagerAdapter) second.getAdapter()).getItem(2).getView().findViewById(R.id.rv_video);
        waitForRows(comedy, R.id.rv_video);
        assertEquals("Comedy", ((TextView) row(comedy, 0).findViewById(R.id.text_category)).getText().toString());

        RecyclerView drama = ((FragmentPagerAdapter) second.getAdapter()).getItem(0).getView().findViewById(R.id.rv_video);
        waitForRows(drama, R.id.rv_video);
        serve("").stop(0); // no server answers: the next page fails
        // With the server gone, the load-more request for row 9 fails: a no-data toast appears and
        // the list is back to its 10 rows.
        row(drama, 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, drama.getAdapter().getItemCount());

        // serve changed the static server URL, so it is pointed back at the shared server before
        // the next visit.
        AppConfig.serverUrl = server.url();
        holdLoads(); // a third visit, left before its pages arrive
        activity.onBackPressed();
        idle();
        HomeTest.tap(grid, 0);
        // Delivers the tab screen's own load; the page loads that this starts are held again.
        runHeldLoads();
        activity.onBackPressed();
        // These page results arrive after the back press above has left the screen.
        runHeldLoads();
    }
}
