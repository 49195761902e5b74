/*
 * Builds the home screen: it sets up four horizontal lists and their buttons, and when a network
 * is available it fetches one JSON document in the background to fill the featured slider,
 * most-viewed, latest and category lists. Recent videos come from the local DataLoader instead and
 * are reloaded in every onResume. The featured list is published through AppConfig.sliderVideos,
 * which SliderAdapter reads for both page count and page content, and the slider then advances
 * itself every 2.5 seconds. Slide and category taps share one counter, and every Nth tap, with N
 * taken from AppConfig, loads an interstitial ad before opening the destination.
 */
package app.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import b.j.a.p;

import app.home.adapters.CategoryAdapter;
import app.home.adapters.PlainVideoAdapter;
import app.database.DataLoader;
import app.home.model.Category;
import app.home.models.Video;

import com.squareup.picasso.Picasso;

import com.selnora.freefullmovies.ActivityVideoDetails;
import com.selnora.freefullmovies.MainActivity;
import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.example.util.EnchantedViewPager;
import com.example.util.GridSpacingDecoration;
import com.example.util.ItemClickListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler casts requireActivity() to MainActivity, so this fragment must only be attached to
 * that activity.
 */
public class HomeFragment extends Fragment {


    /**
     * These lists are filled only by HomeDataTask, and the adapters built in bindVideoLists hold
     * these same list references.
     */
    ArrayList<Video> featuredVideos;
    ArrayList<Video> mostVideos;
    ArrayList<Video> latestVideos;
    ArrayList<Category> categories;
    /**
     * Replaced whole in each onResume by the list DataLoader returns, not appended to.
     */
    ArrayList<Video> recentVideos;

    RecyclerView mostVideoList;
    RecyclerView latestVideoList;
    RecyclerView recentVideoList;
    RecyclerView categoryList;

    CategoryAdapter categoryAdapter;
    PlainVideoAdapter mostVideoAdapter;
    PlainVideoAdapter latestVideoAdapter;
    PlainVideoAdapter recentVideoAdapter;
    SliderAdapter sliderAdapter;
    Category selectedCategory;

    EnchantedViewPager sliderPager;
    CircleIndicator sliderIndicator;

    Button mostVideoButton;
    Button latestVideoButton;
    Button recentVideoButton;
    Button categoryButton;

    /**
     * Built from getFragmentManager() in onCreateView; every navigation handler below gets its p
     * from a() on this object.
     */
    private b.j.a.i fragmentManager;
    private InterstitialAd interstitialAd;
    /**
     * Counts taps on slides and on categories together; it goes back to 0 each time it reaches the
     * configured click count.
     */
    private int adCounter = 0;
    DataLoader dataLoader;

    ProgressBar progressBar;
    ScrollView scrollView;
    RelativeLayout noRecentLayout;

    /**
     * Grows by one on every auto-scroll tick and is never reset; the modulo in startAutoScroll
     * turns it into a page index.
     */
    int autoScrollIndex = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The lists are created again each time the view is built, so a HomeDataTask run for a new
        // view starts from empty instead of appending to items from an earlier load.
        featuredVideos = new ArrayList<>();
        mostVideos = new ArrayList<>();
        latestVideos = new ArrayList<>();
        categories = new ArrayList<>();
        recentVideos = new ArrayList<>();

        // DataLoader is used only for the recent list, which is read in onResume and not here.
        dataLoader = new DataLoader(getActivity());


        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_home));

        fragmentManager = new b.j.a.i(getFragmentManager());


        progressBar = rootView.findViewById(R.id.progressBar);
        scrollView = rootView.findViewById(R.id.scrollView);
        sliderPager = rootView.findViewById(R.id.viewPager);
        sliderIndicator = rootView.findViewById(R.id.indicator_unselected_background);
        mostVideoList = rootView.findViewById(R.id.rv_most_video);
        latestVideoList = rootView.findViewById(R.id.rv_latest_video);
        recentVideoList = rootView.findViewById(R.id.rv_recent_video);
        categoryList = rootView.findViewById(R.id.rv_cat_video);

        mostVideoButton = rootView.findViewById(R.id.btn_most_video);
        latestVideoButton = rootView.findViewById(R.id.btn_latest_video);
        recentVideoButton = rootView.findViewById(R.id.btn_recent_video);
        categoryButton = rootView.findViewById(R.id.btn_cat_video);

        noRecentLayout = rootView.findViewById(R.id.lay_no_recent);

        // Each list scrolls horizontally with nested scrolling turned off, so vertical swipes go
        // to the enclosing scrollView. The same setup is repeated for the other three lists.
        mostVideoList.setHasFixedSize(false);
        mostVideoList.setNestedScrollingEnabled(false);
        mostVideoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // One decoration instance is shared by all four lists
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(requireActivity(), R.dimen.item_offset);
        mostVideoList.addItemDecoration(itemDecoration);

        latestVideoList.setHasFixedSize(false);
        latestVideoList.setNestedScrollingEnabled(false);
        latestVideoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        latestVideoList.addItemDecoration(itemDecoration);

        recentVideoList.setHasFixedSize(false);
        recentVideoList.setNestedScrollingEnabled(false);
        recentVideoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recentVideoList.addItemDecoration(itemDecoration);

        categoryList.setHasFixedSize(false);
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.addItemDecoration(itemDecoration);


        // Selects menu item 2, then passes HomeDataTask's container id, a new LatestVideoFragment
        // and the menu_latest string to a p from fragmentManager. The same string is also passed
        // to e and set as the toolbar title.
        latestVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) requireActivity()).selectMenuItem(2);
                LatestVideoFragment latestVideoFragment = new LatestVideoFragment();
                p ft = fragmentManager.a();
                ft.k(HomeFragment.this);
                ft.c(R.id.Container, latestVideoFragment,getString(R.string.menu_latest));
                ft.e(getString(R.string.menu_latest));
                ft.g();
                ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_latest));

            }
        });


        // Uses the same pattern as the latest button with the most_video string, but never calls
        // selectMenuItem.
        mostVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MostVideoFragment mostVideoFragment = new MostVideoFragment();
                p ft = fragmentManager.a();
                ft.k(HomeFragment.this);
                ft.c(R.id.Container, mostVideoFragment,getString(R.string.most_video));
                ft.e(getString(R.string.most_video));
                ft.g();
                ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.most_video));

            }
        });

        // Uses the same pattern with the recently_video string; it does not call selectMenuItem
        // either.
        recentVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RecentVideoFragment recentVideoFragment = new RecentVideoFragment();
                p ft = fragmentManager.a();
                ft.k(HomeFragment.this);
                ft.c(R.id.Container, recentVideoFragment,getString(R.string.recently_video));
                ft.e(getString(R.string.recently_video));
                ft.g();
                ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.recently_video));

            }
        });

        // Unlike the other three buttons, this one calls m with the container and the new
        // fragment, with no tag and no e call, and it selects menu item 1.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) requireActivity()).selectMenuItem(1);
                CategoryFragment categoryFragment = new CategoryFragment();
                p ft = fragmentManager.a();
                ft.m(R.id.Container, categoryFragment);
                ft.g();
                ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_category));

            }
        });

        // Without a network the task never runs, so progressBar and scrollView are never switched
        // by it and the four server-fed lists get no adapters.
        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new HomeDataTask().execute("https://videos.example/api/Free%20Full%20HD%20Movies//api.php?home");
        }

        sliderPager.useScale();
        sliderPager.removeAlpha();

        return rootView;
    }

    /**
     * Runs after onCreateView and again each time the screen comes back, so the recent list picks
     * up new entries. It also restores the Home title that the navigation handlers overwrote.
     */
    @Override
    public void onResume() {
        super.onResume();

        recentVideos = dataLoader.getRecentVideos();
        loadRecentVideos();
        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_home));
    }


    /**
     * onPreExecute hides the content behind the progress bar, doInBackground fetches the body of
     * the single URL passed to execute, and onPostExecute parses it on the main thread and binds
     * the lists.
     */
    private class HomeDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... param) {

            // Returns the raw response text; onPostExecute treats a null or empty result as no
            // data.
            return AdHelper.getJSONString(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return; // the screen was left before the load returned
            }

            // The spinner is hidden and the content is shown whether or not any data came back.
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if (result != null && result.length() != 0) {

                try {

                    // The expected shape is a top-level object whose "HD_VIDEO" object holds three
                    // video arrays and one category array.
                    JSONObject mainJson = new JSONObject(result);
                    JSONObject jsonObject = mainJson.getJSONObject("HD_VIDEO");

                    // Each entry must have all eleven keys. getString throws JSONException on a
                    // missing key, which jumps to the catch and skips the rest of the parsing,
                    // while the lists keep every item added before that point.
                    JSONArray featuredArray = jsonObject.getJSONArray("featured_videos");
                    for (int i = 0; i < featuredArray.length(); i++) {
                        JSONObject featuredObject = featuredArray.getJSONObject(i);
                        Video video = new Video();
                        video.setId(featuredObject.getString("id"));
                        video.setCatId(featuredObject.getString("cat_id"));
                        video.setCategoryName(featuredObject.getString("category_name"));
                        video.setVideoUrl(featuredObject.getString("video_url"));
                        video.setVideoId(featuredObject.getString("video_id"));
                        video.setTitle(featuredObject.getString("video_title"));
                        video.setDuration(featuredObject.getString("video_duration"));
                        video.setDescription(featuredObject.getString("video_description"));
                        // The slider thumbnail comes from the "video_thumbnail_b" field; the same
                        // key is read for the other two video arrays.
                        video.setThumbnail(featuredObject.getString("video_thumbnail_b"));
                        video.setType(featuredObject.getString("video_type"));
                        video.setViews(featuredObject.getString("total_views"));
                        featuredVideos.add(video);
                    }

                    JSONArray mostViewedArray = jsonObject.getJSONArray("most_viewed");
                    for (int i = 0; i < mostViewedArray.length(); i++) {
                        JSONObject mostViewedObject = mostViewedArray.getJSONObject(i);
                        Video video = new Video();
                        video.setId(mostViewedObject.getString("id"));
                        video.setCatId(mostViewedObject.getString("cat_id"));
                        video.setCategoryName(mostViewedObject.getString("category_name"));
                        video.setVideoUrl(mostViewedObject.getString("video_url"));
                        video.setVideoId(mostViewedObject.getString("video_id"));
                        video.setTitle(mostViewedObject.getString("video_title"));
                        video.setDuration(mostViewedObject.getString("video_duration"));
                        video.setDescription(mostViewedObject.getString("video_description"));
                        video.setThumbnail(mostViewedObject.getString("video_thumbnail_b"));
                        video.setType(mostViewedObject.getString("video_type"));
                        video.setViews(mostViewedObject.getString("total_views"));
                        mostVideos.add(video);
                    }

                    // Parsed exactly like the featured entries, but into latestVideos.
                    JSONArray latestArray = jsonObject.getJSONArray("latest_video");
                    for (int i = 0; i < latestArray.length(); i++) {
                        JSONObject latestObject = latestArray.getJSONObject(i);
                        Video video = new Video();
                        video.setId(latestObject.getString("id"));
                        video.setCatId(latestObject.getString("cat_id"));
                        video.setCategoryName(latestObject.getString("category_name"));
                        video.setVideoUrl(latestObject.getString("video_url"));
                        video.setVideoId(latestObject.getString("video_id"));
                        video.setTitle(latestObject.getString("video_title"));
                        video.setDuration(latestObject.getString("video_duration"));
                        video.setDescription(latestObject.getString("video_description"));
                        video.setThumbnail(latestObject.getString("video_thumbnail_b"));
                        video.setType(latestObject.getString("video_type"));
                        video.setViews(latestObject.getString("total_views"));
                        latestVideos.add(video);
                    }

                    // Category entries carry their id under "cid" rather than "id".
                    JSONArray catArray = jsonObject.getJSONArray("all_video_cat");
                    for (int i = 0; i < catArray.length(); i++) {
                        JSONObject catObject = catArray.getJSONObject(i);
                        Category category = new Category();
                        category.setName(catObject.getString("category_name"));
                        category.setId(catObject.getString("cid"));
                        category.setImage(catObject.getString("category_image"));
                        categories.add(category);
                    }

                } catch (JSONException e) {
                    // After a parse error control still reaches bindVideoLists, so lists filled
                    // before the error are still shown.
                    e.printStackTrace();
                }

                bindVideoLists();

            } else {
                // Shown only when the response is null or empty; this branch never binds any list.
                showToast(getString(R.string.no_data));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the spinner is showing for the
            // whole fetch.
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);

        }
    }

    /**
     * The slider adapter and auto-scroll start only when there are featured videos. The other
     * three adapters are built even from empty lists, each behind a getActivity() check.
     */
    private void bindVideoLists() {

        if(!featuredVideos.isEmpty()) {
            // Publishes the list itself. SliderAdapter reads AppConfig.sliderVideos rather than
            // featuredVideos, so page count and content follow whatever this global holds.
            AppConfig.sliderVideos = featuredVideos;
            sliderAdapter = new SliderAdapter();
            sliderPager.setAdapter(sliderAdapter);
            sliderIndicator.setViewPager(sliderPager);
            // Each call starts its own 2.5-second scroll chain on sliderPager.
            startAutoScroll(sliderPager);
        }

        if (getActivity() != null) {
            mostVideoAdapter = new PlainVideoAdapter(getActivity(), mostVideos);
            mostVideoList.setAdapter(mostVideoAdapter);
        }

        if (getActivity() != null) {
            latestVideoAdapter = new PlainVideoAdapter(getActivity(), latestVideos);
            latestVideoList.setAdapter(latestVideoAdapter);
        }

        if (getActivity() != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), categories);
            categoryList.setAdapter(categoryAdapter);
        }

        // Item taps go through an ItemClickListener touch listener that reports the adapter
        // position of the tapped item.
        categoryList.addOnItemTouchListener(new ItemClickListener(getActivity(), categoryList, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the same categories list handed to categoryAdapter, so
                // index and item match. The category id, name and position are stored in AppConfig
                // before any branch, so they are already set even when navigation waits for an ad
                // callback.
                selectedCategory = categories.get(position);
                AppConfig.selectedCategoryId = selectedCategory.getId();
                AppConfig.selectedCategoryName = selectedCategory.getName();
                AppConfig.position = position;

                VideoDetailFragment videoDetailFragment;

                // The flag is compared as the string "true". For example, with
                // interstitialClickCount "3", the first and second taps navigate at once, and the
                // third resets adCounter to 0 and requests an ad.
                if (AppConfig.interstitialEnabled.equals("true")) {
                    adCounter = adCounter + 1;
                    if (adCounter == Integer.parseInt(AppConfig.interstitialClickCount)) {
                        adCounter = 0;

                        // Create the InterstitialAd and set it up.
                        interstitialAd = new InterstitialAd(requireActivity());
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                        AdRequest adRequest;
                        // When personalized ads are off, the "npa"="1" extra asks AdMob for a
                        // non-personalized ad.
                        if (AdHelper.personalizedAds) {
                            adRequest = new AdRequest.Builder()
                                    .build();
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                        }

                        // On this path the tap does not navigate right away: onAdLoaded only shows
                        // the ad, and the navigation happens in onAdClosed, or in onAdFailedToLoad
                        // if no ad arrives.
                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int error) {
                                // Performs the same navigation as the direct path, using
                                // AppConfig.selectedCategoryName as the tag, the e argument and
                                // the toolbar title.
                                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                                p ft = fragmentManager.a();
                                ft.k(HomeFragment.this);
                                ft.c(R.id.Container, videoDetailFragment, AppConfig.selectedCategoryName);
                                ft.e(AppConfig.selectedCategoryName);
                                ft.g();
                                ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.selectedCategoryName);
                            }

                            @Override
                            public void onAdClosed() {
                                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                                p ft = fragmentManager.a();
                                ft.k(HomeFragment.this);
                                ft.c(R.id.Container, videoDetailFragment, AppConfig.selectedCategoryName);
                                ft.e(AppConfig.selectedCategoryName);
                                ft.g();
                                ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.selectedCategoryName);
                            }

                        });

                    } else {
                        // Below the click threshold the tap navigates at once, in the same way as
                        // the ad callbacks.
                        videoDetailFragment = new VideoDetailFragment();
                        p ft = fragmentManager.a();
                        ft.k(HomeFragment.this);
                        ft.c(R.id.Container, videoDetailFragment, AppConfig.selectedCategoryName);
                        ft.e(AppConfig.selectedCategoryName);
                        ft.g();
                        ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.selectedCategoryName);
                    }
                } else {
                    videoDetailFragment = new VideoDetailFragment();
                    p ft = fragmentManager.a();
                    ft.k(HomeFragment.this);
                    ft.c(R.id.Container, videoDetailFragment, AppConfig.selectedCategoryName);
                    ft.e(AppConfig.selectedCategoryName);
                    ft.g();
                    ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.selectedCategoryName);
                }

            }

            // Long presses on a category do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Uses getActivity() as the context; the only caller is onPostExecute, after it has checked
     * that the activity is not null.
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Builds one slider page per entry in AppConfig.sliderVideos. The inflater is taken from
     * requireActivity() when the adapter is built, so it must be created while the fragment is
     * attached.
     */
    private class SliderAdapter extends PagerAdapter {

        private LayoutInflater inflater = requireActivity().getLayoutInflater();

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.row_slider_item, view, false);

            ImageView image = imageLayout.findViewById(R.id.image);
            TextView txtTitle = imageLayout.findViewById(R.id.text);
            TextView txtCategory = imageLayout.findViewById(R.id.text_category);
            LinearLayout rootLayout = imageLayout.findViewById(R.id.rootLayout);
            TextView txtTime = imageLayout.findViewById(R.id.text_time);
            TextView txtView = imageLayout.findViewById(R.id.text_view);

            // The page index reads the same global list that getCount measures, so every position
            // is in range for as long as that list stays unchanged.
            Video video = AppConfig.sliderVideos.get(position);

            txtTitle.setText(video.getTitle());
            // total_views must be a whole number in text form; Integer.parseInt throws
            // NumberFormatException for anything else.
            txtView.setText(AdHelper.formatViews(Integer.parseInt(video.getViews())) + " " + getResources().getString(R.string.views_text));
            txtCategory.setText(video.getCategoryName());
            txtTime.setText(video.getDuration());

            // "local" and "server_url" videos load their thumbnail field, and "youtube" videos
            // build a YouTube thumbnail address from the video id. Any other type leaves the image
            // empty.
            if (video.getType().equals("local") || video.getType().equals("server_url")) {
                Picasso.with(getActivity()).load(video.getThumbnail()).into(image);

            } else if (video.getType().equals("youtube")) {
                Picasso.with(getActivity()).load("https://img.youtube.com/vi/" + video.getVideoId() + "/hqdefault.jpg").into(image);
            }

            // The tag joins a fixed prefix and the page index; page 2, for example, gets
            // "ENCHANTED_VIEWPAGER_POSITION2".
            imageLayout.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent below carries no extras; the only per-slide value set before the
                    // activity starts is this global.
                    AppConfig.selectedVideoId = video.getId();

                    Intent intent;

                    if (AppConfig.interstitialEnabled.equals("true")) {
                        // This uses the same adCounter as the category taps. For example, with a
                        // count of 3, two category taps followed by one slide tap bring up the ad.
                        adCounter = adCounter + 1;
                        if (adCounter == Integer.parseInt(AppConfig.interstitialClickCount)) {
                            adCounter = 0;

                            // Create the InterstitialAd and set it up.
                            interstitialAd = new InterstitialAd(getActivity());
                            interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                            AdRequest adRequest;
                            if (AdHelper.personalizedAds) {
                                adRequest = new AdRequest.Builder()
                                        .build();
                            } else {
                                Bundle extras = new Bundle();
                                extras.putString("npa", "1");
                                adRequest = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                        .build();
                            }

                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int error) {
                                    Intent intent = new Intent(getActivity(), ActivityVideoDetails.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(getActivity(), ActivityVideoDetails.class);
                                    startActivity(intent);
                                }

                            });

                        } else {
                            intent = new Intent(getActivity(), ActivityVideoDetails.class);
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(getActivity(), ActivityVideoDetails.class);
                        startActivity(intent);
                    }

                }
            });

            // The page view itself is returned as the key object that isViewFromObject and
            // destroyItem receive.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because the key is the page view, a plain equality check is enough to match a page
            // to its view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // An empty list gives 0 pages, and the auto-scroll runnable stops when it sees that.
            return AppConfig.sliderVideos.size();
        }
    }

    /**
     * Each tick moves the pager one page and posts itself again 2500 ms later, so one call keeps
     * the slider moving. The chain stops when the adapter is null, the count is not positive, or
     * an exception is thrown.
     */
    private void startAutoScroll(final ViewPager pager) {

        pager.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if (sliderAdapter == null || pager.getAdapter().getCount() <= 0)

                        return;

                    // With 3 slides, index values 0, 1, 2, 3 and 4 give pages 0, 1, 2, 0 and 1, so
                    // the slider wraps back to the first page.
                    int position = autoScrollIndex % sliderAdapter.getCount();

                    autoScrollIndex++;

                    pager.setCurrentItem(position);

                    // The next tick is scheduled only after a successful move; a return or an
                    // exception above leaves it unscheduled.
                    startAutoScroll(pager);

                } catch (Exception e) {

                    // The exception is logged and the chain ends, because the reschedule call
                    // above was skipped.
                    Log.e("TAG", "auto scroll pager error.", e);
                }
            }

        }, 2500);
    }

    /**
     * A new adapter is built on every call, so the list always shows the list object recentVideos
     * holds at that moment.
     */
    private void loadRecentVideos() {

        recentVideoAdapter = new PlainVideoAdapter(getActivity(), recentVideos);
        recentVideoList.setAdapter(recentVideoAdapter);
        // The empty layout is shown only when there are no recent videos; with 0 items it is
        // VISIBLE, and with any item it is GONE.
        noRecentLayout.setVisibility((recentVideoAdapter.getItemCount() == 0) ? View.VISIBLE: View.GONE);

    }

}
