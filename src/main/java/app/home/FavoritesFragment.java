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

import b.j.a.d;

import com.selnora.freefullmovies.R;
import com.example.util.GridSpacingDecoration;

import java.util.ArrayList;

public class FavoritesFragment extends d {

    public RecyclerView recyclerView;
    ArrayList<Video> favorites;
    SwitchVideoAdapter favoriteAdapter;
    FavouriteDatabase favoriteStore;
    TextView emptyText;

    private void refreshList() {
        favoriteAdapter = new SwitchVideoAdapter(f(), favorites);
        recyclerView.setAdapter(favoriteAdapter);

        if (favoriteAdapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_video, container, false);
        favorites = new ArrayList<>();
        favoriteStore = new FavouriteDatabase(f());

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(f(), 1));
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(T0(), R.dimen.item_offset);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        emptyText = rootView.findViewById(R.id.text_no);

        return rootView;
    }

    @Override
    public void r0() {
        super.r0();

        // reload favorites each time the screen is shown
        favorites = favoriteStore.getFavorites();
        refreshList();
    }
}
