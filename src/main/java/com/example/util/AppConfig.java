/*
 * Holds process-wide static state with no locking, read and written directly by screens and
 * helpers. The flag fields are Strings, so they are tested by text comparison.
 */
package com.example.util;

import app.home.models.Video;

import java.util.ArrayList;

/**
 * Settings shared by the screens: the ad settings from the app-info endpoint and the current
 * selection. The defaults let an app that has not loaded its settings run without ads.
 */
public class AppConfig {

    /** Empty: requests go to the hosts written in the code. Set: they go to this server. */
    public static String serverUrl = "";

    public static String developer = "";
    public static String bannerAdId = "";
    /**
     * AdHelper shows banners only when this equals "true".
     */
    public static String bannerAd = "false";
    public static String interstitialAdId = "";
    public static String interstitialEnabled = "false";
    public static String interstitialClickCount = "0";
    public static String publisherId = "";

    /**
     * Written by VideoAdapter just before it opens the details screen.
     */
    public static String selectedVideoId;
    public static ArrayList<Video> sliderVideos = new ArrayList<>();

    public static String categoryId;
    public static String categoryName;
    public static String selectedCategoryId;
    public static String selectedCategoryName;
    public static int position;
}
