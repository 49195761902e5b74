/*
 * Checks the favourite toggle in two places. From the details toolbar, the icon and a toast flip
 * on each press. The favourites screen shows its empty text at first, then lists a video once
 * details has marked it and the main screen has been paused and resumed, and that row's button
 * toggles it too.
 */
package com.selnora.freefullmovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.home.FavoritesFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The favourite toggle of the details menu and of a favourites row, and the favourites screen. */
public class FavouritesTest extends AppTest {

    /**
     * Drawable resource ids, compared with the id each icon was created from; as literals, they
     * hold only while the app's resource ids keep these values.
     */
    static final int FAVOURITE_ICON = 2131165344;
    static final int NOT_FAVOURITE_ICON = 2131165343;

    @Test
    public void detailsMenuTogglesFavourite() throws Exception {
        ActivityVideoDetails details = openDetails("6");
        MenuItem fav = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fav);
        // Video 6 starts out not favourite.
        assertEquals(NOT_FAVOURITE_ICON, shadowOf(fav.getIcon()).getCreatedFromResId());

        details.onOptionsItemSelected(fav);
        assertEquals(FAVOURITE_ICON, shadowOf(fav.getIcon()).getCreatedFromResId());
        assertEquals(details.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());

        details.onOptionsItemSelected(fav);
        assertEquals(NOT_FAVOURITE_ICON, shadowOf(fav.getIcon()).getCreatedFromResId());
        assertEquals(details.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());

        serve("").stop(0); // no server answers: the video never arrives
        ActivityVideoDetails empty = Robolectric.buildActivity(ActivityVideoDetails.class).setup().get();
        MenuItem emptyFav = ((Toolbar) empty.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fav);
        // The press does nothing while no video is shown, so the icon stays not favourite.
        empty.onOptionsItemSelected(emptyFav);
        assertEquals(NOT_FAVOURITE_ICON, shadowOf(emptyFav.getIcon()).getCreatedFromResId());
    }

    @Test
    public void favouritesScreenListsAndRowRemoves() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The screen is shown before anything is marked, so its empty text is visible.
        main.showFragment(new FavoritesFragment(), "Favourites", new b.j.a.i(main.getSupportFragmentManager()));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_no).getVisibility());

        ActivityVideoDetails details = openDetails("6");
        details.onOptionsItemSelected(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fav));
        // The favourites screen is resumed after details has marked video 6, and then lists it.
        controller.pause().resume();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_video);
        // Row 0 is video 6, marked just above.
        assertEquals("The Copper Compass", rowText(list, 0, R.id.text));
        assertEquals(View.GONE, main.findViewById(R.id.text_no).getVisibility());

        FloatingActionButton rowFav = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.floating_fav);
        assertEquals(FAVOURITE_ICON, shadowOf(rowFav.getDrawable()).getCreatedFromResId());
        // Pressing the row's button removes the favourite and flips its icon; a second press adds
        // it back, each press with its own toast.
        rowFav.performClick();
        assertEquals(NOT_FAVOURITE_ICON, shadowOf(rowFav.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        rowFav.performClick();
        assertEquals(FAVOURITE_ICON, shadowOf(rowFav.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
    }
}
