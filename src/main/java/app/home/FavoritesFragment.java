/*
 * Lists saved favorite videos in a single-column list read from a local database, showing the
 * emptyText view when there are none. The views and the database helper are created once in
 * onCreateView. onResume rereads the favorites and rebuilds the adapter on every visit, so changes
 * made elsewhere appear when the user returns.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapters.SwitchVideoAdapter;
import app.database.FavouriteDatabase;
import app.home.models.Video;

import androidx.fragment.app.Fragment;

import com.selnora.freefullmovies.R;
import com.example.util.GridSpacingDecoration;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

    public RecyclerView recyclerView;
    ArrayList<Video> favorites;
    SwitchVideoAdapter favoriteAdapter;
    FavouriteDatabase favoriteStore;
    TextView emptyText;

    /**
     * Replaces the adapter with a new one over the current list rather than updating the old one.
     * The emptyText view is shown only when the new adapter's item count is zero.
     */
    private void refreshList() {
        favoriteAdapter = new SwitchVideoAdapter(getActivity(), favorites);
        recyclerView.setAdapter(favoriteAdapter);

        if (favoriteAdapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_video, container, false);
        // onResume replaces this list with the database result before any adapter is built.
        favorites = new ArrayList<>();
        favoriteStore = new FavouriteDatabase(getActivity());

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        emptyText = rootView.findViewById(R.id.text_no);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // reload favorites each time the screen is shown
        favorites = favoriteStore.getFavorites();
        // Must follow the reload above so the new adapter sees the freshly read list.
        refreshList();
    }
}
