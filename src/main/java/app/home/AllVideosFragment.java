/*
 * Shows a vertical, paged list of all videos. onCreateView sets up the list and, when online,
 * starts VideoListLoadTask for page 1. Each task appends its page's videos to the shared videos
 * list and recomputes the page count. After the first page, setupLoadMore creates the adapter and
 * registers a load-more listener; later pages only notify that adapter. The listener shows a
 * placeholder row, waits, removes it, advances currentPage and fetches the next page, so
 * currentPage, hasMorePages and isFirstPage are state shared by the listener and the task.
 */
package app.home;

import android.annotation.SuppressLint;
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

public class AllVideosFragment extends Fragment {
    ArrayList<Video> videos;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    VideoAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * totalCount comes from the "num" field of the last parsed item, and pageCount is derived from
     * it after each page.
     */
    int totalCount, pageCount;
    /**
     * isFirstPage decides between the full-screen progress bar plus adapter creation and, for
     * later pages, notifying the existing adapter.
     */
    boolean hasMorePages = false, isFirstPage = true;
    int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);
        videos = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.progressBar);

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(requireActivity(), R.dimen.item_offset));

        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new VideoListLoadTask().execute("https://api.example/movies//api.php?all_videos&page=" + currentPage);
        }
        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    private class VideoListLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return AdHelper.getJSONString(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the first page hides the list behind the progress bar; later pages show a
            // placeholder row instead.
            if (isFirstPage) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (getActivity() == null) {
                return; // the screen was left before the load returned
            }

            if (isFirstPage) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Returning here leaves the page state unchanged; on the first page the adapter is
            // then never created.
            if (json == null || json.length() == 0) {
                Toast.makeText(requireActivity(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject result;

            try {
                result = new JSONObject(json);
                JSONArray jSONArray = result.getJSONArray("HD_VIDEO");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    Video video = new Video();
                    // Each item overwrites totalCount. If no item parses, the previous page's
                    // value, 0 at first, is kept.
                    totalCount = jSONObject.getInt("num");
                    video.setId(jSONObject.getString("id"));
                    video.setCatId(jSONObject.getString("cat_id"));
                    video.setCategoryName(jSONObject.getString("category_name"));
                    video.setVideoUrl(jSONObject.getString("video_url"));
                    video.setVideoId(jSONObject.getString("video_id"));
                    video.setTitle(jSONObject.getString("video_title"));
                    video.setDuration(jSONObject.getString("video_duration"));
                    video.setDescription(jSONObject.getString("video_description"));
                    video.setThumbnail(jSONObject.getString("video_thumbnail_b"));
                    video.setType(jSONObject.getString("video_type"));
                    video.setViews(jSONObject.getString("total_views"));
                    videos.add(video);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // ten videos per page
            int percentage = totalCount / 10;
            // Rounds up. For example, 25 videos give 25 / 10 = 2 with a remainder of 5, so
            // pageCount is 3, while 20 videos give exactly 2.
            if (totalCount % 10 == 0) {
                pageCount = percentage;
            } else {
                pageCount = percentage + 1;
            }

            // For example, on page 3 of 3 this is false, so the next load-more request only shows
            // a toast.
            hasMorePages = currentPage < pageCount;

            if (isFirstPage) {
                setupLoadMore();
            } else {
                adapter.notifyDataSetChanged();
                adapter.setLoaded();
            }
        }
    }

    private void setupLoadMore() {

        // The adapter is created only while the fragment is attached to an activity.
        if (getActivity() != null) {
            adapter = new VideoAdapter(requireActivity(), videos, recyclerView);
            recyclerView.setAdapter(adapter);
        }

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (hasMorePages) {

                    // A null entry marks the loading row at the end of the list. Posting the
                    // notification runs it in a later main-thread message rather than inside the
                    // callback that asked for more.
                    videos.add(null);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(videos.size() - 1);
                        }
                    });

                    // The handler uses the current thread's looper and waits 1200 ms before it
                    // removes the placeholder and requests the next page.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videos.remove(videos.size() - 1);
                            // After the removal the size has dropped by one, so it equals the
                            // removed index. For example, 10 videos plus the placeholder make 11;
                            // index 10 is removed and position 10 is notified.
                            adapter.notifyItemRemoved(videos.size());

                            // currentPage advances only when a request is actually sent; when
                            // offline the placeholder is simply removed.
                            if (getActivity() != null && AdHelper.isNetworkAvailable(requireActivity())) {
                                isFirstPage = false;
                                currentPage = currentPage + 1;
                                new VideoListLoadTask().execute("https://api.example/movies//api.php?all_videos&page=" + currentPage);
                            }
                        }
                    }, 1200);
                } else {
                    // Every load-more request after the last page ends here.
                    Toast.makeText(requireActivity(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
