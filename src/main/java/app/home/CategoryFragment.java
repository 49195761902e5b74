/*
 * Shows a three-column grid of categories loaded from a remote JSON list and opens the tabbed
 * video screen when one is tapped. onCreateView builds the grid and starts LoadCategoriesTask only
 * when a network is available. The task fetches the text off the main thread, parses it into
 * categories back on the main thread, and then populateAdapter attaches a new adapter. A tap
 * writes the chosen category into the shared static AppConfig fields, which the next screen reads.
 * Every Nth tap may first show an interstitial ad; every path then runs the same steps that swap
 * in VideoDetailFragment.
 */
package app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapters.CategoryAdapter;
import app.home.model.Category;

import androidx.fragment.app.Fragment;
import b.j.a.i;
import b.j.a.p;

import com.selnora.freefullmovies.MainActivity;
import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.example.util.GridSpacingDecoration;
import com.example.util.ItemClickListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Filled only by LoadCategoriesTask, in response order. Tap positions are used directly as
     * indexes into this list, so its order must match what the grid shows.
     */
    ArrayList<Category> categories;
    CategoryAdapter categoryAdapter;
    Category selectedCategory;

    private i fragmentManager;
    private InterstitialAd interstitialAd;

    /**
     * Counts taps since the last interstitial and is reset to 0 when it reaches the configured
     * count. With a count of 3, the third, sixth and ninth taps trigger an ad.
     */
    private int clickCount = 0;

    /**
     * Builds a new adapter over the whole list on each call. When the fragment is no longer
     * attached, this is skipped and the grid is left as it was.
     */
    private void populateAdapter() {
        if (getActivity() != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), categories);
            recyclerView.setAdapter(categoryAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);
        // Created before any load starts, so the task and the click handler always have a list to
        // use, even when no network was found and nothing is fetched.
        categories = new ArrayList<>();

        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_category));

        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        // Shared by all four tap paths below, each of which calls a() on it and then applies the
        // same sequence of calls to the result.
        fragmentManager = new i(getFragmentManager());

        // Without a network, no request is sent and the grid stays empty with no message; the
        // toast in the task only covers an empty response.
        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new LoadCategoriesTask().execute("https://movies.example/api/api.php?cat_list");
        }

        recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), recyclerView, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes straight from the touch listener and indexes categories,
                // which relies on the list and the adapter having the same order.
                selectedCategory = categories.get(position);
                // These static fields carry the selection to the next screen. There, position
                // picks the starting tab, which works because both screens build their lists from
                // the same endpoint in the same order.
                AppConfig.categoryId = selectedCategory.getId();
                AppConfig.categoryName = selectedCategory.getName();
                AppConfig.position = position;

                VideoDetailFragment fragment;
                // The flag is compared with the exact string "true", so any other value, including
                // different casing, sends every tap straight to the detail screen.
                if (AppConfig.interstitialEnabled.equals("true")) {
                    clickCount = clickCount + 1;

                    // The configured count is parsed on every counted tap, and Integer.parseInt
                    // throws NumberFormatException if it is not a number. With a count of 1 every
                    // tap shows an ad; with 0 or less the counter never matches, so no ad is
                    // shown.
                    if (clickCount == Integer.parseInt(AppConfig.interstitialClickCount)) {
                        clickCount = 0;    // reset click count to 0

                        // Create the InterstitialAd and set the adUnitId.
                        interstitialAd = new InterstitialAd(requireActivity());
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                        AdRequest adRequest;

                        // When personalization is on, a plain request is used. Otherwise the
                        // request carries an extras bundle with the npa key for the mediation
                        // adapter class.
                        if (AdHelper.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();

                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                        }

                        // On this branch navigation waits for the listener: the detail screen
                        // opens only after the ad is closed or fails to load, so the tap shows
                        // nothing until one of those callbacks fires.
                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Runs the same steps as the direct paths once the user dismisses
                                // the ad.
                                VideoDetailFragment fragment = new VideoDetailFragment();
                                p trans = fragmentManager.a();
                                trans.k(CategoryFragment.this);
                                trans.c(R.id.Container, fragment, AppConfig.categoryName);
                                trans.e(AppConfig.categoryName);
                                trans.g();

                                ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.categoryName);
                            }

                            // A failed load takes the same path as a closed ad, so a missing ad
                            // never blocks navigation; the int error code is not used.
                            @Override
                            public void onAdFailedToLoad(int i) {
                                VideoDetailFragment fragment = new VideoDetailFragment();
                                p trans = fragmentManager.a();
                                trans.k(CategoryFragment.this);
                                trans.c(R.id.Container, fragment, AppConfig.categoryName);
                                trans.e(AppConfig.categoryName);
                                trans.g();

                                ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.categoryName);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Shows the ad as soon as it arrives; the isLoaded check keeps
                                // show from being called on an ad that is not ready.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                    } else {
                        // Taps that have not reached the count skip the ad and navigate at once.
                        fragment = new VideoDetailFragment();
                        p trans = fragmentManager.a();
                        trans.k(CategoryFragment.this);
                        trans.c(R.id.Container, fragment, AppConfig.categoryName);
                        trans.e(AppConfig.categoryName);
                        trans.g();

                        ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.categoryName);
                    }
                } else {
                    // With interstitials disabled, every tap navigates immediately and clickCount
                    // is never touched.
                    fragment = new VideoDetailFragment();
                    p trans = fragmentManager.a();
                    trans.k(CategoryFragment.this);
                    trans.c(R.id.Container, fragment, AppConfig.categoryName);
                    trans.e(AppConfig.categoryName);
                    trans.g();

                    ((MainActivity) requireActivity()).setToolbarTitle(AppConfig.categoryName);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return rootView;
    }

    /**
     * Runs each time the fragment resumes, replacing the category name that the tap handlers put
     * in the toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        //return back to category title
        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_category));

    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the category list and appends it to categories. The progress bar covers the grid
     * from the start of the load until the result arrives.
     */
    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the result may be null or empty, which onPostExecute
            // treats as no data.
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

            // A missing or empty response shows a toast and leaves the grid visible but empty,
            // with no adapter created.
            if ((result == null) || (result.length() == 0)) {
                showToast(getString(R.string.no_data));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The list sits under the HD_VIDEO key. A missing key or field throws
                    // JSONException, which is only logged, and any categories parsed before the
                    // bad entry are kept.
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");
                    JSONObject objJson;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        Category objItem = new Category();
                        objItem.setName(objJson.getString("category_name"));
                        objItem.setId(objJson.getString("cid"));
                        objItem.setImage(objJson.getString("category_image"));

                        categories.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so a partial list is still shown; with zero
                // items the grid is simply empty.
                populateAdapter();
            }
        }
    }
}
