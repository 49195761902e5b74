/*
 * Drives the home screen. It checks the counts of its sections and the buttons that open the Most
 * Viewed, Recently Viewed and Categories screens. It checks that a slider page opens its video and
 * a category row opens its tabs, and that an interstitial comes before every third video opened.
 * tap gives lists that handle clicks through touches a real down and up pair. One case holds the
 * background loads and delivers them only after Home has been left for About.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.home.AboutFragment;
import app.home.CategoryFragment;
import app.home.MostVideoFragment;
import app.home.RecentVideoFragment;
import app.home.VideoDetailFragment;

import com.example.util.AppConfig;
import com.google.android.material.navigation.NavigationView;


import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    /** A finger tap on the row, for lists that listen with ItemClickListener. */
    static void tap(RecyclerView list, int position) {
        // row lays the list out first, so the child has real bounds to aim at.
        View child = row(list, position);
        // Child bounds are relative to the list, so the touch lands 5 px inside the row's top-left
        // corner, at (5, 5) for a first row laid out at the top.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // The pair goes to the list itself, where its item listener reads touches, rather than to
        // the row view as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle runs whatever the tap posted to the main looper.
        idle();
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void homeShowsItsSections() throws Exception {
        MainActivity activity = startMain();
        RecyclerView most = activity.findViewById(R.id.rv_most_video);
        RecyclerView latest = activity.findViewById(R.id.rv_latest_video);
        assertEquals(10, most.getAdapter().getItemCount());
        assertEquals("The Silent Harbor", text(row(most, 0)));
        assertEquals(10, latest.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_cat_video)).getAdapter().getItemCount());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Loads started by the next MainActivity wait, so its Home is replaced by About before any
        // section arrives; the late results must leave About on screen.
        holdLoads(); // a Home left for About before its sections arrive
        MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(left, R.id.menu_go_about);
        runHeldLoads();
        assertEquals(AboutFragment.class, shown(left).getClass());
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.btn_most_video).performClick();
        idle();
        assertEquals("Most Viewed", title(activity));
        assertEquals(MostVideoFragment.class, shown(activity).getClass());

        activity.findViewById(R.id.btn_recent_video).performClick();
        idle();
        assertEquals("Recently Viewed", title(activity));
        assertEquals(RecentVideoFragment.class, shown(activity).getClass());

        activity.findViewById(R.id.btn_cat_video).performClick();
        idle();
        assertEquals("Categories", title(activity));
        assertEquals(CategoryFragment.class, shown(activity).getClass());
        // The Categories button also checks the drawer's second item.
        assertTrue(((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().getItem(1).isChecked());
    }

    @Test
    public void sliderPageOpensItsVideo() throws Exception {
        MainActivity activity = startMain();
        ViewPager slider = activity.findViewById(R.id.viewPager);
        // The slider page is found by its tag; this one shows video 6.
        View page = slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1");
        assertEquals("The Copper Compass", text(page));
        page.findViewById(R.id.rootLayout).performClick();
        // The click stores the video id before starting details, which reads it from AppConfig.
        assertEquals("6", AppConfig.selectedVideoId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeCategoryOpensTabsOnThatCategory() throws Exception {
        MainActivity activity = startMain();
        tap(activity.findViewById(R.id.rv_cat_video), 1);
        // Row 1's index is kept in AppConfig.position, and the tabs screen opens on that tab once
        // its three tabs load.
        assertEquals(1, AppConfig.position);
        assertEquals("Adventure", title(activity));
        assertEquals(VideoDetailFragment.class, shown(activity).getClass());
        ViewPager pager = shown(activity).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void everyThirdVideoClickShowsAnInterstitialFirst() throws Exception {
        MainActivity activity = startMain();
        // These are set after start-up, so the count used here does not depend on the
        // configuration loaded then; both values are strings.
        AppConfig.interstitialEnabled = "true";
        AppConfig.interstitialClickCount = "3";
        View row = row(activity.findViewById(R.id.rv_latest_video), 0).findViewById(R.id.rootLayout);
        // Clicks 1 and 2 open details straight away.
        for (int click = 1; click <= 2; click++) {
            row.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityVideoDetails.class.getName(), intent.getComponent().getClassName());
        }
        row.performClick();
        // The third click starts nothing yet, because details waits for the ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(); // the ad loads, is shown and closed
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), intent.getComponent().getClassName());
    }
}
