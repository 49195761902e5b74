/*
 * Shows the videos of one category as a vertical list fetched page by page. newInstance stores the
 * category id in the arguments; onCreateView reads it back and requests page 1, and each
 * LoadVideosTask result is appended to videos. The first result builds the adapter and registers a
 * load-more listener; later results only notify that adapter. The listener adds a loading row,
 * removes it after a delay and requests the next page while the server's total implies more pages.
 * firstPage, currentPage, totalPages and hasMore are shared between the listener and the task.
 */
package app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapters.VideoAdapter;
import app.home.models.Video;

import androidx.fragment.app.Fragment;

import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.GridSpacingDecoration;
import com.example.util.OnLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {

    String categoryId;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ArrayList<Video> videos;
    VideoAdapter videoAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Set only by the task after each page: true while currentPage is below totalPages.
     */
    boolean hasMore = false;
    /**
     * True until the listener requests page 2. While true, the task shows the progress bar and
     * builds the adapter; after that it only notifies the existing adapter.
     */
    boolean firstPage = true;
    /**
     * currentPage starts at 1 and is increased just before each further request. totalCount comes
     * from the num field of the last parsed item, and totalPages is derived from it.
     */
    int currentPage = 1, totalPages, totalCount;

    /**
     * Called once, after the first page; the listener it registers drives every later page
     * request.
     */
    private void setupAdapter() {
        if (getActivity() != null) {
            videoAdapter = new VideoAdapter(getActivity(), videos, recyclerView);
            recyclerView.setAdapter(videoAdapter);
        }

        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // A null entry is appended as the loading row. It is removed before the next
                    // page is requested, so new items are never appended after it.
                    videos.add(null);
                    // Posted so the insert notification runs after the RecyclerView's current pass
                    // instead of inside it.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            videoAdapter.notifyItemInserted(videos.size() - 1);
                        }
                    });

                    //Load more data for reyclerview
                    new Handler().postDelayed(new Runnable() {
                        // Runs 1200 ms after the loading row was added.
                        @Override
                        public void run() {
                            //Remove loading item
                            videos.remove(videos.size() - 1);
                            // After the removal, videos.size() equals the index the loading row
                            // held; for example, 10 real items plus the null row give index 10.
                            videoAdapter.notifyItemRemoved(videos.size());

                            // Without a network, or once the fragment has detached, the loading
                            // row is still removed, but no page is requested and currentPage stays
                            // the same.
                            if (getActivity() != null && AdHelper.isNetworkAvailable(requireActivity())) {
                                firstPage = false;
                                currentPage = currentPage + 1;
                                new LoadVideosTask().execute("https://movies.example/api/api.php?cat_id=" + categoryId + "&page=" + currentPage);
                            }
                        }
                    }, 1200);
                } else {
                    // Reached once the last page has arrived: no loading row is added and a toast
                    // reports that there are no more videos.
                    Toast.makeText(requireActivity(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The id is passed under the ID key, which onCreateView reads back. A fragment not created
     * through this method has no arguments, and getArguments returns null there.
     */
    public static VideoListFragment newInstance(String id) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);

        categoryId = getArguments().getString("ID");
        videos = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        // With no network, the first page is never requested and no adapter or load-more listener
        // is ever set up.
        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new LoadVideosTask().execute("https://movies.example/api/api.php?cat_id=" + categoryId + "&page=" + currentPage);
        }

        return rootView;
    }

    private class LoadVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the first page hides the list behind the progress bar; later pages keep the
            // list visible and use the loading row instead.
            if (firstPage) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return AdHelper.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return; // the screen was left before the load returned
            }

            if (firstPage) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // An empty response returns before the page count and adapter are updated. On the
            // first page no adapter is created, and on later pages hasMore keeps its previous
            // value.
            if (result == null || result.length() == 0) {
                Toast.makeText(requireActivity(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }
            //start parsing
            try {
                JSONObject mainJson = new JSONObject(result);
                JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");      //name of json array
                JSONObject objJson;

                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);

                    Video objItem = new Video();
                    // Overwritten by each item, so the total from the page's last item is the one
                    // used. An empty page leaves the previous totalCount in place.
                    totalCount = objJson.getInt("num");
                    objItem.setId(objJson.getString("id"));
                    objItem.setCatId(objJson.getString("cat_id"));
                    objItem.setCategoryName(objJson.getString("category_name"));
                    objItem.setVideoUrl(objJson.getString("video_url"));
                    objItem.setVideoId(objJson.getString("video_id"));
                    objItem.setTitle(objJson.getString("video_title"));
                    objItem.setDuration(objJson.getString("video_duration"));
                    objItem.setDescription(objJson.getString("video_description"));
                    objItem.setThumbnail(objJson.getString("video_thumbnail_b"));
                    objItem.setType(objJson.getString("video_type"));
                    objItem.setViews(objJson.getString("total_views"));

                    videos.add(objItem);
                }
            } catch (JSONException e) {
                // Only logged. Items parsed before the error stay in videos, and the page count
                // below is still computed.
                e.printStackTrace();
            }

            // Pages are treated as holding 10 items, so totalPages is totalCount divided by 10,
            // rounded up. For 25 videos, 25 % 10 is 5, so page is 1 and totalPages is 2 + 1 = 3;
            // for 30 videos it is exactly 3.
            int page = (totalCount % 10 == 0) ? 0 : 1;
            totalPages = totalCount / 10 + page;

            // With currentPage 3 and totalPages 3, hasMore becomes false, and the next load-more
            // callback shows the no-more toast instead of requesting a page.
            if (currentPage < totalPages) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            if (firstPage) {
                setupAdapter();

            } else {
                // Later pages notify the existing adapter of a full data change and then call its
                // setLoaded, instead of building a new adapter as the first page does.
                videoAdapter.notifyDataSetChanged();
                videoAdapter.setLoaded();
            }
        }
    }
}
