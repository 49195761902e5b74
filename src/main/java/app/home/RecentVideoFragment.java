package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DataLoader;
import app.home.adapters.FavouriteVideoAdapter;

import b.j.a.d;

import com.selnora.freefullmovies.R;
import com.example.util.GridSpacingDecoration;

/**
 * The videos whose details were opened, newest first, from DataLoader.
 */
public class RecentVideoFragment extends d {

    RecyclerView recyclerView;
    TextView emptyText;
    DataLoader dataLoader;

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_video, container, false);
        dataLoader = new DataLoader(f());

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(f(), 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(T0(), R.dimen.item_offset));

        emptyText = rootView.findViewById(R.id.text_no);
        emptyText.setText(R.string.no_recent_video);
        return rootView;
    }

    @Override
    public void r0() {
        super.r0();

        FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(f(), dataLoader.getRecentVideos());
        recyclerView.setAdapter(adapter);
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
