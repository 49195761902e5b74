/*
 * Searches a remote catalogue for videos that match text passed in the launching intent, and shows
 * the results in a single-column list. onCreate wires up the toolbar, the list and the ad area,
 * then starts SearchTask with the encoded query, but only when a network is reported. The task
 * fetches JSON off the main thread and turns each "HD_VIDEO" entry into a Video, which it appends
 * to the shared videos list. It then calls updateList, which builds a fresh adapter and toggles
 * the empty-results text. With no network, no request is made, so the spinner and list keep their
 * layout defaults.
 */
package com.selnora.freefullmovies;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapters.ViewsVideoAdapter;
import app.home.models.Video;

import com.example.util.AdHelper;
import com.example.util.GridSpacingDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchVideo extends AppCompatActivity {

    RecyclerView videoList;
    ProgressBar progressBar;
    /**
     * Starts empty in onCreate and is filled only by SearchTask.onPostExecute, so if parsing adds
     * nothing, updateList shows the no-data text.
     */
    ArrayList<Video> videos;
    ViewsVideoAdapter adapter;
    Toolbar toolbar;
    String searchText;
    TextView noDataText;
    AdHelper adHelper;
    LinearLayout adLayout;

    /**
     * Replaces the adapter instead of notifying the old one, so each call rebinds the whole list;
     * with 0 parsed entries getItemCount returns 0 and the no-data text becomes visible.
     */
    private void updateList() {
        adapter = new ViewsVideoAdapter(this, videos);
        videoList.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_video);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.title_search));
        adHelper = new AdHelper(this);
        adHelper.setupWindow(getWindow());

        // Null if the launching intent carries no "search" extra.
        searchText = getIntent().getStringExtra("search");
        videos = new ArrayList<>();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoList = (RecyclerView) findViewById(R.id.rv_video);

        videoList.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column, with gaps supplied by the
        // decoration below.
        videoList.setLayoutManager(new GridLayoutManager(this, 1));
        GridSpacingDecoration mostViewsVideo = new GridSpacingDecoration(this, R.dimen.item_offset);
        videoList.addItemDecoration(mostViewsVideo);

        noDataText = (TextView) findViewById(R.id.text_no);

        adLayout = (LinearLayout) findViewById(R.id.ad_view);
        if (AdHelper.personalizedAds) {
            AdHelper.showPersonalizedAds(adLayout, this);
        } else {
            AdHelper.showNonPersonalizedAds(adLayout, this);
        }
        // No request and no toast when no connection is reported.
        if (AdHelper.isNetworkAvailable(this)) {
            // Uri.encode escapes spaces and reserved characters, so "star wars" is sent as
            // "star%20wars".
            new SearchTask().execute("https://videos.example/movies//api.php?search_text=" + Uri.encode(searchText));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the body on a background thread, then parses it in onPostExecute on the main thread,
     * where views may be touched.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            return AdHelper.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The list is revealed before parsing, so it is visible even when the response is
            // empty or malformed.
            progressBar.setVisibility(View.GONE);
            videoList.setVisibility(View.VISIBLE);
            // On a null or empty body a toast is shown and updateList is skipped, so the no-data
            // text keeps its layout state.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("HD_VIDEO");

                    // Any missing key throws JSONException and ends the loop; entries parsed
                    // before the failing one stay in videos.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Video video = new Video();

                        video.setId(jsonObject.getString("id"));
                        video.setCatId(jsonObject.getString("cat_id"));
                        video.setCategoryName(jsonObject.getString("category_name"));
                        video.setVideoUrl(jsonObject.getString("video_url"));
                        video.setVideoId(jsonObject.getString("video_id"));
                        video.setTitle(jsonObject.getString("video_title"));
                        video.setDuration(jsonObject.getString("video_duration"));
                        video.setDescription(jsonObject.getString("video_description"));
                        video.setThumbnail(jsonObject.getString("video_thumbnail_b"));
                        video.setType(jsonObject.getString("video_type"));
                        video.setViews(jsonObject.getString("total_views"));
                        videos.add(video);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a parse failure, showing whatever was added before the
                // exception.
                updateList();
            } else {
                showToast(getString(R.string.no_data));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays up and the list stays hidden until onPostExecute reverses both.
            progressBar.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);
        }
    }
}
