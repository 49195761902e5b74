/*
 * Hosts the app's main screen. A navigation drawer swaps content fragments into the Container
 * view, the toolbar title follows the shown fragment's name, and a search action opens a separate
 * search activity. On creation it places the home fragment and, when a network is available,
 * fetches a JSON config in the background. The first entry of that config is copied into the
 * static AppConfig fields. Only after that copy does the consent flow run, and its outcome decides
 * whether AdHelper loads personalized or non-personalized ads into adContainer, so ads depend on
 * the fetch returning at least one entry.
 */
package com.selnora.freefullmovies;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import b.j.a.i;
import b.j.a.p;

import app.home.AboutFragment;
import app.home.AllVideosFragment;
import app.home.CategoryFragment;
import app.home.FavoritesFragment;
import app.home.HomeFragment;
import app.home.LatestVideoFragment;
import app.home.PrivacyPolicyFragment;
import app.home.models.VideoEntry;

import com.example.util.AdHelper;
import com.example.util.AppConfig;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
	/**
	 * Filled by VideoLoadTask from the HD_VIDEO array; only its first entry is ever read, by
	 * applyConfig.
	 */
	ArrayList<VideoEntry> videoList;
	Toolbar toolbar;
	AdHelper adHelper;
	NavigationView navigationView;
	/**
	 * Wraps the support fragment manager; showFragment, onBackPressed and the privacy menu entry
	 * all go through it.
	 */
	private i fragmentManager;
	LinearLayout adContainer;

	private DrawerLayout drawerLayout;

	/**
	 * Set by showConsentForm; stays null until the first form is built.
	 */
	private ConsentForm consentForm;

	/**
	 * id is a position in the drawer menu, not a resource id, and the title becomes the category
	 * label whichever item gets checked.
	 */
	public void selectMenuItem(int id) {
		navigationView.getMenu().getItem(id).setChecked(true);
		toolbar.setTitle(getString(R.string.menu_category));
	}

	/**
	 * Calls h() while the loop index is below d(). It then places fragment in the Container view,
	 * tagged with fragmentName, through the p object from a(), and commits with g(). The same name
	 * becomes the toolbar title, and onBackPressed later reads these tags back to restore titles.
	 */
	public void showFragment(Fragment fragment, String fragmentName, i fragmentmanager) {
		for (int i = 0; i < fragmentmanager.d(); i++) {
			fragmentmanager.h();
		}
		p ft = fragmentmanager.a();
		ft.n(R.id.Container, fragment, fragmentName);
		ft.g();
		setToolbarTitle(fragmentName);
	}

	@Override
	public void onBackPressed() {
		// 8388611 = Gravity.START
		if (drawerLayout.isDrawerOpen(8388611)) {
			drawerLayout.closeDrawer(8388611);
		} else {
			// With a nonzero d(), the title is taken from the tag of the entry at index d()-1 in
			// f() before the default back handling runs; with zero, the user is asked to confirm
			// leaving.
			if (fragmentManager.d() != 0) {
				setToolbarTitle(fragmentManager.f().get(fragmentManager.d() - 1).getTag());
				super.onBackPressed();
			} else {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.app_name));
				builder.setIcon(R.drawable.app_icon);
				builder.setMessage(getString(R.string.exit_msg));
				builder.setPositiveButton(getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						finish();
					}
				});
				// The negative button only dismisses the dialog and keeps the activity open.
				builder.setNegativeButton(getString(R.string.exit_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				builder.show();

			}
		}
	}

	private void applyConfig() {

		// An empty list means the fetch yielded no entries, so AppConfig keeps its values and the
		// consent request, and with it any ad loading, is skipped.
		if (videoList.isEmpty()) {
			return;
		}

		// Only the first entry counts: with three objects in HD_VIDEO, the second and third are
		// parsed but never applied.
		VideoEntry vid = videoList.get(0);
		AppConfig.developer = vid.getDeveloper();
		AppConfig.bannerAdId = vid.getBannerAdId();
		AppConfig.interstitialAdId = vid.getInterstitialAdId();
		AppConfig.bannerAd = vid.getBannerAd();
		AppConfig.publisherId = vid.getPublisherId();
		AppConfig.interstitialClickCount = vid.getInterstitialAdClick();
		AppConfig.interstitialEnabled = vid.getInterstitialAd();

		// Runs last because the consent request reads AppConfig.publisherId, which is set just
		// above.
		requestConsentStatus();
	}

	/**
	 * Downloads the config text off the main thread, then parses it and calls applyConfig back on
	 * the main thread.
	 */
	private class VideoLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return AdHelper.getJSONString(params[0]);
		}

		protected void onPostExecute(String value) {
			super.onPostExecute(value);

			// Null or empty text shows a toast and stops here, so applyConfig is never reached.
			if (value==null || value.length()==0){
				showToast(getString(R.string.no_data));
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(value);
				JSONArray jsonArray = jsonObject.getJSONArray("HD_VIDEO");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);
					VideoEntry videoEntry = new VideoEntry();

					// Every key is read with getString, so one missing key throws and ends the
					// loop for that object and all later ones.
					videoEntry.setDeveloper(c.getString("app_developed_by"));
					videoEntry.setBannerAdId(c.getString("banner_ad_id"));
					videoEntry.setInterstitialAdId(c.getString("interstital_ad_id"));
					videoEntry.setBannerAd(c.getString("banner_ad"));
					videoEntry.setInterstitialAd(c.getString("interstital_ad"));
					videoEntry.setPublisherId(c.getString("publisher_id"));
					videoEntry.setInterstitialAdClick(c.getString("interstital_ad_click"));

					videoList.add(videoEntry);
				}

			} catch (JSONException e) {
				// Entries parsed before a failure stay in videoList and applyConfig still runs
				// below; if none were added, it returns at once.
				e.printStackTrace();
			}

			applyConfig();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status and navigation bars are made transparent so the gradient set as the window
		// background shows through them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			Drawable background = getResources().getDrawable(R.drawable.statusbar_gradient);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
			window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
			window.setBackgroundDrawable(background);
		}

		setContentView(R.layout.activity_main);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		adHelper = new AdHelper(this);
		adHelper.setupWindow(getWindow());

		videoList = new ArrayList<>();
		fragmentManager = new i(getSupportFragmentManager());
		navigationView = findViewById(R.id.navigation_view);
		drawerLayout = findViewById(R.id.drawer_layout);
		adContainer = findViewById(R.id.adview);

		// The home fragment is added directly rather than through showFragment, so setToolbarTitle
		// is not called for it.
		HomeFragment fragment = new HomeFragment();
		p ft = fragmentManager.a();
		ft.n(R.id.Container, fragment, getString(R.string.menu_home));
		ft.g();

		// An offline start skips the fetch entirely, leaving AppConfig and the ad setup untouched.
		if (AdHelper.isNetworkAvailable(this)) {
			new VideoLoadTask().execute("https://backend.example/service/Free%20Full%20HD%20Movies//api.php");
		}

		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				// The drawer closes first for every item, including those that leave the app
				// through an intent.
				drawerLayout.closeDrawers();
				switch (menuItem.getItemId()) {

					case R.id.menu_go_home:
						HomeFragment fragment2 = new HomeFragment();
						showFragment(fragment2, getString(R.string.menu_home), fragmentManager);
						break;

					case R.id.menu_go_category:
						CategoryFragment fragment3 = new CategoryFragment();
						showFragment(fragment3, getString(R.string.menu_category), fragmentManager);
						break;

					case R.id.menu_go_all:
						AllVideosFragment fragment4 = new AllVideosFragment();
						showFragment(fragment4, getString(R.string.menu_all), fragmentManager);
						break;

					case R.id.menu_go_more:
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
						startActivity(in);
						break;

					case R.id.menu_go_rate:
						// Tries a market: URI first; if no installed app handles it, the web store
						// page for the same package opens instead.
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
						break;

					case R.id.menu_go_share:
						Intent i = new Intent();
						i.setAction(Intent.ACTION_SEND);
						// The package name is appended directly after the share_msg text, with
						// nothing between them.
						i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + getPackageName());
						i.setType("text/plain");
						startActivity(i);
						break;

					case R.id.menu_go_latest:
						LatestVideoFragment fragment7 = new LatestVideoFragment();
						showFragment(fragment7, getString(R.string.menu_latest), fragmentManager);
						break;

					case R.id.menu_go_favourite:
						FavoritesFragment fragment8 = new FavoritesFragment();
						showFragment(fragment8, getString(R.string.menu_favorite), fragmentManager);
						break;

					case R.id.menu_go_about:
						AboutFragment fragment1 = new AboutFragment();
						showFragment(fragment1, getString(R.string.menu_about), fragmentManager);
						break;

					// Unlike the other entries, this one sets the title itself, calls m() without
					// a tag, and skips the h() calls that showFragment makes.
					case R.id.menu_go_privacy:
						toolbar.setTitle(getString(R.string.menu_privacy));
						PrivacyPolicyFragment fragment6 = new PrivacyPolicyFragment();
						p ft = fragmentManager.a();
						ft.m(R.id.Container, fragment6);
						ft.g();
						break;
				}
				// Returning true marks the item as handled, so the drawer shows it as selected.
				return true;
			}
		});

		androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		// Registering the toggle and syncing its state ties the toolbar's drawer icon to the
		// drawer's open or closed state.
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
	}

	public void setToolbarTitle(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	public void showToast(String message){
		Toast.makeText(this,message,Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks the consent SDK for the status under AppConfig.publisherId. The callback picks the ad
	 * type or, for an unknown status in the EEA or an unknown location, defers to the form.
	 */
	public void requestConsentStatus() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {AppConfig.publisherId};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				Log.d("consentStatus", consentStatus.toString());
				switch (consentStatus) {
					case UNKNOWN:
						// The form is shown only in the EEA or where unknown, and the ad choice is then left
						// to the form's result.
						if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
							showConsentForm();
							break;
						}
						// no form needed: falls through to personalized ads
					case PERSONALIZED:
						AdHelper.personalizedAds = true;
						AdHelper.showPersonalizedAds(adContainer, MainActivity.this);
						break;
					case NON_PERSONALIZED:
						AdHelper.personalizedAds = false;
						AdHelper.showNonPersonalizedAds(adContainer, MainActivity.this);
						break;
				}
			}

			// On failure nothing is set and no ad is requested from this path.
			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
			}
		});
	}

	/**
	 * Called from onConsentFormLoaded; acts only when a form has been built.
	 */
	private void dismissConsentForm() {
		if (consentForm != null) {
			consentForm.show();
		}
	}

	/**
	 * Builds a form offering both personalized and non-personalized ads, then loads it; the form
	 * is shown only once onConsentFormLoaded fires.
	 */
	public void showConsentForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://publisher.example/2019/03/free-full-movies-privacy-policy.html");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		ConsentForm.Builder builder = new ConsentForm.Builder(MainActivity.this, privacyUrl);
		builder.withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {

				dismissConsentForm();
			}

			@Override
			public void onConsentFormOpened() {
			}

			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				Log.d("consentStatus_form", consentStatus.toString());
				switch (consentStatus) {
					case PERSONALIZED:
						AdHelper.personalizedAds = true;
						AdHelper.showPersonalizedAds(adContainer, MainActivity.this);
						break;
					case NON_PERSONALIZED:
					// Closing without a choice leaves UNKNOWN, which is handled the same as
					// non-personalized.
					case UNKNOWN:
						AdHelper.personalizedAds = false;
						AdHelper.showNonPersonalizedAds(adContainer, MainActivity.this);
						break;
				}
			}

			@Override
			public void onConsentFormError(String errorDescription) {
				Log.d("errorDescription", errorDescription);
			}
		});

		builder.withPersonalizedAdsOption();
		builder.withNonPersonalizedAdsOption();
		// The built form is kept in the field so dismissConsentForm can reach it from the load
		// callback.
		consentForm = builder.build();
		consentForm.load();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);

		final MenuItem searchItem = menu.findItem(R.id.search);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		// Losing focus collapses the search item and empties the query without submitting it.
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					searchItem.collapseActionView();
					searchView.setQuery("", false);
				}
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				// The raw query goes to ActivitySearchVideo as the "search" extra.
				Intent intent = new Intent(MainActivity.this, ActivitySearchVideo.class);
				intent.putExtra("search", arg0);
				startActivity(intent);
				// Clearing focus here triggers the focus listener above, which collapses the item
				// and clears the text.
				searchView.clearFocus();
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

}
