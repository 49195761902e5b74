/*
 * Lists the recently opened videos kept by DataLoader in a one-column grid, with a message shown
 * when there are none. The view is built once in onCreateView, but the data is read in onResume,
 * so each return to the screen picks up videos opened meanwhile.
 */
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

import androidx.fragment.app.Fragment;

import com.selnora.freefullmovies.R;
import com.example.util.GridSpacingDecoration;

/**
 * The videos whose details were opened, newest first, from DataLoader.
 */
public class RecentVideoFragment extends Fragment {

    RecyclerView recyclerView;
    TextView emptyText;
    DataLoader dataLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_video, container, false);
        dataLoader = new DataLoader(getActivity());

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(requireActivity(), R.dimen.item_offset));

        emptyText = rootView.findViewById(R.id.text_no);
        // The layout is the favourite-video one, so its empty text is replaced with the
        // recent-video message.
        emptyText.setText(R.string.no_recent_video);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh adapter is built on every resume instead of updating the old one, so the list
        // always matches the stored rows.
        FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(getActivity(), dataLoader.getRecentVideos());
        recyclerView.setAdapter(adapter);
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
