/*
 * Fetches one page of videos from the api.php endpoint and shows them in a vertical list.
 * onCreateView builds the list and, only when a network is connected, starts LoadVideosTask with a
 * URL formed from query. The task hides the list behind the progress bar and downloads the body
 * off the main thread. It then parses the HD_VIDEO array into Video objects in the shared videos
 * list and hands that list to a FavouriteVideoAdapter. Subclasses change only query, which must be
 * set before onCreateView runs.
 */
package app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapters.FavouriteVideoAdapter;
import app.home.models.Video;

import androidx.fragment.app.Fragment;

import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.GridSpacingDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest videos. MostVideoFragment shows the most viewed ones the same way.
 */
public class LatestVideoFragment extends Fragment {

    /**
     * Appended as the whole query string of the request, so "latest" yields api.php?latest.
     * MostVideoFragment replaces it in its constructor.
     */
    String query = "latest";
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ArrayList<Video> videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);
        // A new list is made each time the view is created, so a recreated view starts empty
        // instead of appending a second copy of the results.
        videos = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingDecoration(requireActivity(), R.dimen.item_offset));

        // Without a connection no task starts, no adapter is set, and the progress bar keeps
        // whatever visibility the layout gives it.
        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new LoadVideosTask().execute("https://api.example/movies//api.php?" + query);
        }
        return rootView;
    }

    private class LoadVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread. getJSONString yields null on any failure, which
            // onPostExecute turns into the no-data toast.
            return AdHelper.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return; // the screen was left before the load returned
            }
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // An empty or failed response leaves the list visible but without an adapter.
            if (result == null || result.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Any missing key makes getString throw and the loop stops there. Videos parsed
                // before the bad entry stay in the list and are still shown below.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("HD_VIDEO");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    Video video = new Video();
                    video.setId(objJson.getString("id"));
                    video.setCatId(objJson.getString("cat_id"));
                    video.setCategoryName(objJson.getString("category_name"));
                    video.setVideoUrl(objJson.getString("video_url"));
                    video.setVideoId(objJson.getString("video_id"));
                    video.setTitle(objJson.getString("video_title"));
                    video.setDuration(objJson.getString("video_duration"));
                    video.setDescription(objJson.getString("video_description"));
                    video.setThumbnail(objJson.getString("video_thumbnail_b"));
                    video.setType(objJson.getString("video_type"));
                    video.setViews(objJson.getString("total_views"));
                    videos.add(video);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (getActivity() != null) {
                recyclerView.setAdapter(new FavouriteVideoAdapter(getActivity(), videos));
            }
        }
    }
}
