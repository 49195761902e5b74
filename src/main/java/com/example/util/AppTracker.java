// Usage tracker: counts hits per target in the "tracker" SharedPreferences.
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppTracker {

    public enum Target {
        APP
    }

    private static AppTracker instance;

    private final Context context;

    private AppTracker(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new AppTracker(context);
    }

    public static AppTracker getInstance() {
        // Null until init has been called.
        return instance;
    }

    public void track(Target target) {
        SharedPreferences preferences = context.getSharedPreferences("tracker", Context.MODE_PRIVATE);
        // Reads the count stored under the enum constant's name, or 0 if absent, and writes back
        // one more. apply saves asynchronously.
        preferences.edit().putInt(target.name(), preferences.getInt(target.name(), 0) + 1).apply();
    }
}
