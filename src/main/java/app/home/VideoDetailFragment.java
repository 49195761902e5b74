/*
 * Shows one tab per category, each holding a VideoListFragment for that category, and keeps the
 * toolbar title on the selected tab's name. onCreateView wires the tabs to the pager and installs
 * an adapter over the still empty list. LoadTabsTask then fetches the category list, and setupTabs
 * builds a new adapter with one page per parsed category. The pager opens at the position stored
 * in AppConfig by the launching screen, so both screens must list categories in the same order.
 */
package app.home;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.home.model.Category;

import androidx.fragment.app.Fragment;
import b.j.a.i;
import b.j.a.o;

import com.selnora.freefullmovies.MainActivity;
import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Filled once by LoadTabsTask. onPageSelected indexes it by page position, so its order must
     * match the order in which pages were added.
     */
    ArrayList<Category> categories;

    /**
     * Runs after the load. setupWithViewPager is called again so the tabs are rebuilt from the new
     * adapter's page titles.
     */
    private void setupTabs() {
        setupPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        // A new adapter is built on each call, so no pages from an earlier call are reused; each
        // page receives its category id through newInstance.
        TabPagerAdapter adapter = new TabPagerAdapter(new i(getChildFragmentManager()));

        for (Category category : categories) {
            adapter.addFragment(VideoListFragment.newInstance(category.getId()), category.getName());
        }

        viewPager.setAdapter(adapter);
        // Opens on the category tapped in the grid, relying on AppConfig.position being a valid
        // index into this list.
        viewPager.setCurrentItem(AppConfig.position);
        // Keeps every page alive off screen, so all tabs are created together and each one's first
        // page is requested without waiting for the user to swipe to it.
        viewPager.setOffscreenPageLimit(categories.size());

        // Keeps the toolbar title on the category name of whichever tab is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // The position indexes categories directly, which assumes exactly one page per
            // category in list order.
            @Override
            public void onPageSelected(int position) {
                ((MainActivity) requireActivity()).setToolbarTitle(categories.get(position).getName());
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_latest_video, container, false);

        categories = new ArrayList<>();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // categories is still empty here, so the pager has no pages until the load finishes and
        // setupTabs installs a filled adapter.
        setupPager(viewPager);

        // Gives each tab view present at this point a 20 left and right margin, reached as
        // children of the TabLayout's first child; setMargins takes raw pixels, not dp.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            layoutParams.setMargins(20, 0, 20, 0);
            tab.requestLayout();
        }

        // Without a network, no request is made and the pager keeps its empty adapter with no
        // message.
        if (AdHelper.isNetworkAvailable(requireActivity())) {
            new LoadTabsTask().execute("https://movies.example/api/api.php?cat_list");
        }

        return rootView;
    }

    public void showToast(String msg) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Silences the lint warning about this inner task holding a reference to the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadTabsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; a null or empty result is handled in onPostExecute.
            return AdHelper.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return; // the screen was left before the load returned
            }
            // A missing or empty response shows a toast and leaves the pager with no pages.
            if ((result == null) || (result.length() == 0)) {
                showToast(getString(R.string.no_data));

            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Parsed like the category grid's list, so the tab order lines up with
                    // AppConfig.position. A JSONException is only logged, and the categories
                    // parsed before it are kept.
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");
                    JSONObject objJson;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        Category objItem = new Category();
                        objItem.setId(objJson.getString("cid"));
                        objItem.setName(objJson.getString("category_name"));
                        objItem.setImage(objJson.getString("category_image"));

                        categories.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, building tabs for whatever was parsed.
                setupTabs();
            }
        }
    }

    /**
     * Pager adapter over two parallel lists: page n is fragments.get(n) and its tab title is
     * titles.get(n). Both lists therefore must only grow together through addFragment.
     */
    class TabPagerAdapter extends o {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(i fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * The page count is the number of fragments added.
         */
        @Override
        public int d() {
            return fragments.size();
        }

        /**
         * Returns POSITION_NONE for every object, with no lookup of where that object sits.
         */
        @Override
        public int e(Object object) {
            return POSITION_NONE;
        }

        /**
         * A page's tab title, read from titles at the same index as its fragment.
         */
        @Override
        public CharSequence f(int position) {
            return titles.get(position);
        }

        /**
         * Returns the stored instance rather than creating one, so each page is the
         * VideoListFragment built for it in setupPager.
         */
        @Override
        public Fragment t(int position) {
            return fragments.get(position);
        }
    }
}
