/*
 * Shows the details of the video selected through AppConfig.selectedVideoId: title, formatted view
 * count, HTML description, category, duration, thumbnail, a play button and a horizontal row of
 * related videos. When a network is reported, onCreate binds the views and starts DetailsTask. Its
 * onPostExecute parses the response into videos and relatedVideos; populateDetails then renders
 * the first video, records it once in the recent store and binds the related adapter. The options
 * menu toggles the favourite state in FavouriteDatabase and shares the video, both guarded on
 * currentVideo having loaded. When opened from a notification, back leads to MainActivity.
 */
package com.selnora.freefullmovies;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapters.RelatedAdapter;
import app.database.DataLoader;
import app.database.FavouriteDatabase;
import app.home.models.Video;
import com.squareup.picasso.Picasso;

import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.example.util.GridSpacingDecoration;
import com.example.youtube.YoutubePlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoDetails extends AppCompatActivity {

    Toolbar toolbar;
    TextView titleText;
    TextView viewsText;
    TextView timeText;
    ImageView playButton;
    ImageView thumbnail;
    TextView categoryText;
    RecyclerView relatedRecycler;
    LinearLayout mainLayout;
    AdHelper adHelper;
    /**
     * Read from the "isNotification" extra; it decides both whether ads are shown and where back
     * navigation goes.
     */
    boolean fromNotification;
    LinearLayout adLayout;
    ProgressBar progressBar;
    /**
     * Kept from onCreateOptionsMenu so later icon changes can reach item 0; null until the menu
     * has been created.
     */
    Menu menu;

    FavouriteDatabase favouriteStore;
    DataLoader recentStore;

    WebView descWebView;

    ArrayList<Video> videos;
    /**
     * Null until populateDetails runs; the menu handlers check it so taps made before loading add
     * or share nothing.
     */
    Video currentVideo;
    ArrayList<Video> relatedVideos;
    RelatedAdapter relatedAdapter;

    /**
     * Assumes item 0 of the inflated menu is the favourite entry; it checks the selected id rather
     * than currentVideo, so it works before details load.
     */
    private void updateFavouriteIcon() {
        if (favouriteStore.isFavourite(AppConfig.selectedVideoId)) {
            // drawable for a video already in favourites
            menu.getItem(0).setIcon(2131165344);
        } else {
            // drawable for a video not in favourites
            menu.getItem(0).setIcon(2131165343);
        }
    }

    private void populateDetails() {
        // Only the first parsed entry is displayed; any further entries are added to videos but
        // never shown.
        currentVideo = videos.get(0);
        titleText.setText(currentVideo.getTitle());
        // total_views arrives as a string and is parsed to int, so non-numeric text throws
        // NumberFormatException here.
        viewsText.setText(AdHelper.formatViews(Integer.parseInt(currentVideo.getViews())) + " (" + getResources().getString(R.string.views_text) + ")");
        // A fully transparent background lets the screen behind show through the description.
        descWebView.setBackgroundColor(0x00000000);
        descWebView.setFocusableInTouchMode(false);
        descWebView.setFocusable(false);
        descWebView.getSettings().setDefaultFontSize(14);
        descWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        String mimeType = "text/html;charset=UTF-8";
        String encoding = "utf-8";
        // Wraps the description in a page that loads a bundled font from the app assets and sets
        // text colour and line height; the description is inserted as raw markup.
        String text = "<html><head>"
                + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/myfonts/Poppins-Regular_0.ttf\")}body{font-family: MyFont;color: #666666;line-height:1.4}"
                + "</style></head>"
                + "<body>"
                + currentVideo.getDescription()
                + "</body></html>";
        descWebView.loadDataWithBaseURL(null, text, mimeType, encoding, null);
        categoryText.setText(currentVideo.getCategoryName());
        timeText.setText(currentVideo.getDuration());

        // "youtube" thumbnails are built from the video id on the public YouTube image host; other
        // known types use the thumbnail URL from the response, and an unknown type leaves the
        // image unset.
        switch (currentVideo.getType()) {
            case "server_url":
                Picasso.with(this).load(currentVideo.getThumbnail()).into(thumbnail);
                break;
            case "youtube":
                Picasso.with(this).load("https://img.youtube.com/vi/" + currentVideo.getVideoId() + "/hqdefault.jpg").into(thumbnail);

                break;
            case "local":
                Picasso.with(this).load(currentVideo.getThumbnail()).into(thumbnail);
                break;

        }

        // Reads currentVideo at tap time. "server_url" and "local" both open ActivityServerVideo
        // with the URL in the "id" extra, "youtube" passes only the video id to YoutubePlay, and
        // any other type does nothing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (currentVideo.getType()) {
                    case "server_url":
                        intent = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                        intent.putExtra("id", currentVideo.getVideoUrl());
                        intent.putExtra("title", currentVideo.getTitle());
                        startActivity(intent);
                        break;
                    case "youtube":
                        Intent i = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                        i.putExtra("id", currentVideo.getVideoId());


                        startActivity(i);
                        break;
                    case "local":
                        intent = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                        intent.putExtra("id", currentVideo.getVideoUrl());
                        intent.putExtra("title", currentVideo.getTitle());
                        startActivity(intent);
                        break;
                }
            }
        });

        // A recent row is written only when none exists for this id, so revisiting a video adds no
        // duplicate; "rate" stores the view count string.
        ContentValues cv = new ContentValues();
        if (!recentStore.hasRecent(AppConfig.selectedVideoId)) {
            cv.put("id", AppConfig.selectedVideoId);
            cv.put("title", currentVideo.getTitle());
            cv.put("image", currentVideo.getThumbnail());
            cv.put("rate", currentVideo.getViews());
            cv.put("type", currentVideo.getType());
            cv.put("playid", currentVideo.getVideoId());
            cv.put("time", currentVideo.getDuration());
            cv.put("cname", currentVideo.getCategoryName());
            recentStore.insert("recentfavourite", cv, null);
        }
        // relatedVideos is fully filled by DetailsTask before this runs, so the adapter is built
        // once with the complete list.
        relatedAdapter = new RelatedAdapter(this, relatedVideos);
        relatedRecycler.setAdapter(relatedAdapter);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onBackPressed() {
        // A normal launch goes back as usual; from a notification, the screen instead starts
        // MainActivity with CLEAR_TOP, which removes activities above an existing MainActivity,
        // and closes itself.
        if (!fromNotification) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(ActivityVideoDetails.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        adHelper = new AdHelper(this);
        adHelper.setupWindow(getWindow());
        videos = new ArrayList<>();
        relatedVideos = new ArrayList<>();
        favouriteStore = new FavouriteDatabase(this);
        recentStore = new DataLoader(this);
        descWebView = (WebView) findViewById(R.id.web_desc);
        titleText = (TextView) findViewById(R.id.text);
        viewsText = (TextView) findViewById(R.id.text_view);
        playButton = (ImageView) findViewById(R.id.image_play);
        thumbnail = (ImageView) findViewById(R.id.image);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        timeText = (TextView) findViewById(R.id.text_time);
        categoryText = (TextView) findViewById(R.id.text_cat_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        adLayout = (LinearLayout) findViewById(R.id.ad_view);
        relatedRecycler = (RecyclerView) findViewById(R.id.rv_most_video);
        relatedRecycler.setHasFixedSize(false);
        // Nested scrolling is disabled so this horizontal row does not take part in a parent's
        // nested scroll.
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GridSpacingDecoration mostViewsVideo = new GridSpacingDecoration(this, R.dimen.item_offset);
        relatedRecycler.addItemDecoration(mostViewsVideo);

        Intent intent = getIntent();
        fromNotification = intent.getBooleanExtra("isNotification", false);

        // When opened from a notification, no ads are requested at all.
        if (!fromNotification) {
            if (AdHelper.personalizedAds) {
                AdHelper.showPersonalizedAds(adLayout, this);
            } else {
                AdHelper.showNonPersonalizedAds(adLayout, this);
            }
        }
        // The isRTL string resource, compared as text, picks which side the duration badge
        // background faces.
        if (getResources().getString(R.string.isRTL).equals("true")) {
            timeText.setBackgroundResource(R.drawable.time_button_right_detail);
        } else {
            timeText.setBackgroundResource(R.drawable.time_button_left_detail);
        }
        if (AdHelper.isNetworkAvailable(this)) {
            // The selected id is appended as is. With no connection no request is made, so the
            // spinner and main layout keep their layout defaults.
            new DetailsTask().execute("https://videos.example/movies//api.php?video_id=" + AppConfig.selectedVideoId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menuvideo, menu);
        this.menu = menu;
        // Sets the icon from the stored favourite state as soon as the menu exists.
        updateFavouriteIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_fav) {
            // cv is filled only in the add branch.
            ContentValues cv = new ContentValues();
            // Toggle: an existing favourite is removed; otherwise one is added, but only once
            // details have loaded, so a tap before loading changes nothing.
            if (favouriteStore.isFavourite(AppConfig.selectedVideoId)) {
                favouriteStore.removeFavourite(AppConfig.selectedVideoId);
                menu.getItem(0).setIcon(2131165343);
                Toast.makeText(this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
            } else if (currentVideo != null) {
                cv.put("id", AppConfig.selectedVideoId);
                cv.put("title", currentVideo.getTitle());
                cv.put("image", currentVideo.getThumbnail());
                cv.put("rate", currentVideo.getViews());
                cv.put("type", currentVideo.getType());
                cv.put("playid", currentVideo.getVideoId());
                cv.put("time", currentVideo.getDuration());
                cv.put("cname", currentVideo.getCategoryName());
                favouriteStore.insert("favourite", cv, null);
                menu.getItem(0).setIcon(2131165344);
                Toast.makeText(this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.menu_share && currentVideo != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the title and video URL on separate lines, then the share message
            // followed by the package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    currentVideo.getTitle() + "\n" + currentVideo.getVideoUrl() + "\n" + getResources().getString(R.string.share_msg) + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Every handled branch consumes the event, including a favourite tap ignored before
        // loading and a share tap ignored because currentVideo is null.
        return true;
    }


    /**
     * Downloads the details JSON in the background and parses it on the main thread into the
     * activity's two lists.
     */
    private class DetailsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return AdHelper.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // A missing "HD_VIDEO" key throws here and leaves both lists empty, which
                    // leads to the no-data toast below.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("HD_VIDEO");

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

                        // Every entry must carry a "related" array, or parsing stops here after
                        // that entry has already been added to videos; related items use "rel_vid"
                        // as their id and carry no cat_id or description.
                        JSONArray relatedArray = jsonObject.getJSONArray("related");
                        if (relatedArray.length() != 0) {
                            for (int j = 0; j < relatedArray.length(); j++) {

                                JSONObject relatedObject = relatedArray.getJSONObject(j);

                                Video relatedVideo = new Video();
                                relatedVideo.setId(relatedObject.getString("rel_vid"));
                                relatedVideo.setCategoryName(relatedObject.getString("category_name"));
                                relatedVideo.setVideoUrl(relatedObject.getString("video_url"));
                                relatedVideo.setVideoId(relatedObject.getString("video_id"));
                                relatedVideo.setTitle(relatedObject.getString("video_title"));
                                relatedVideo.setDuration(relatedObject.getString("video_duration"));
                                relatedVideo.setThumbnail(relatedObject.getString("video_thumbnail_b"));
                                relatedVideo.setType(relatedObject.getString("video_type"));
                                relatedVideo.setViews(relatedObject.getString("total_views"));
                                relatedVideos.add(relatedVideo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Checked after parsing, so a body that yields no entries shows a toast instead of
                // populating empty fields.
                if (videos.isEmpty()) {
                    showToast(getString(R.string.no_data));
                } else {
                    populateDetails();
                }
            } else {
                showToast(getString(R.string.no_data));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown and the main layout hidden until onPostExecute reverses both.
            progressBar.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }
}
