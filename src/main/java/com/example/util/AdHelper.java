/*
 * Collects the app's network, formatting and ad helpers. getJSONString and isNetworkAvailable
 * serve the screens' background loads, and formatViews shortens view counts for list rows. The two
 * banner entry points differ only in the AdRequest they build. Both end in showBanner, which adds
 * an ad only when AppConfig.bannerAd is "true" and uses AppConfig.bannerAdId. The one instance
 * method needs the Activity given to the constructor.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selnora.freefullmovies.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdHelper {

    /** Chosen by the consent answer: personalized banners and interstitials, or npa=1 ones. */
    public static boolean personalizedAds;

    private Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    /** Lays the window out right to left when the app's isRTL string says so. */
    public void setupWindow(Window window) {
        // Any value other than exactly "true" leaves the default direction.
        if (activity.getResources().getString(R.string.isRTL).equals("true")) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /** GETs the URL and returns the body, or null when the request fails. */
    public static String getJSONString(String address) {
        try {
            // Only spaces are escaped; other characters pass through as written.
            URL url = new URL(address.replace(" ", "%20"));
            if (AppConfig.serverUrl.length() != 0) {
                url = new URL(AppConfig.serverUrl + url.getFile());
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // HttpURLConnection throws here for an error status, which ends in the null
                // return.
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                // The body is decoded as UTF-8, whatever charset the server declares.
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return info != null && info.isConnected();
    }

    /** 999 -> "999", 1500 -> "1.5K", 2300000 -> "2.3M". */
    public static String formatViews(int views) {
        if (views < 1000) {
            return String.valueOf(views);
        }
        boolean millions = views >= 1000000;
        // Truncates and never rounds. 1999 gives 19 tenths and "1.9K". 2000 gives 20 tenths, and
        // the zero digit is dropped to give "2K".
        int tenths = views / (millions ? 100000 : 100);
        String text = String.valueOf(tenths / 10);
        if (tenths % 10 != 0) {
            text += "." + (tenths % 10);
        }
        return text + (millions ? "M" : "K");
    }

    public static void showPersonalizedAds(LinearLayout layout, Activity activity) {
        showBanner(layout, activity, new AdRequest.Builder().build());
    }

    public static void showNonPersonalizedAds(LinearLayout layout, Activity activity) {
        Bundle extras = new Bundle();
        // npa=1 is the AdMob extra that asks for non-personalized ads.
        extras.putString("npa", "1");
        showBanner(layout, activity, new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    private static void showBanner(LinearLayout layout, Activity activity, AdRequest request) {
        if (AppConfig.bannerAd.equals("true")) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConfig.bannerAdId);
            adView.loadAd(request);
            // Appended after the layout's existing children, so each call adds another banner.
            layout.addView(adView);
        }
    }
}
