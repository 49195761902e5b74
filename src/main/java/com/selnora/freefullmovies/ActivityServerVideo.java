/*
 * Plays one video from a URI taken from the launching intent, with the title in the player's own
 * toolbar and a back arrow that leaves the screen. Shortly after creation a delayed chain hides
 * the action bar and then applies immersive system UI flags to the player view. All runnables
 * share one main-thread Handler and are removed by identity, so cancelling one step leaves the
 * others pending.
 */
package com.selnora.freefullmovies;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.util.AdHelper;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class ActivityServerVideo extends AppCompatActivity {

    String videoId;
    String videoTitle;
    AdHelper adHelper;
    /**
     * Created while the activity is built on the main thread, so everything posted here runs on
     * that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable fullscreenRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // Hides the status and navigation bars in sticky immersive mode: a swipe shows them
            // briefly, and they hide again on their own.
            int UI_OPTIONS = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // player is assigned in onCreate, well before this runs 300 ms after hideControls.
            player.setSystemUiVisibility(UI_OPTIONS);
        }
    };
    private BetterVideoPlayer player;
    /**
     * Never posted in this class; hideControls only cancels it.
     */
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Removing first leaves at most one pending hide, so a repeat call restarts the delay instead
     * of stacking.
     */
    private void scheduleHideControls(int millis) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, millis);
    }

    private void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        handler.removeCallbacks(showActionBarRunnable);
        // Fullscreen flags are applied 300 ms after the action bar is hidden.
        handler.postDelayed(fullscreenRunnable, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_server_video);

        adHelper = new AdHelper(this);
        adHelper.setupWindow(getWindow());

        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");
        videoTitle = intent.getStringExtra("title");

        player = (BetterVideoPlayer) findViewById(R.id.bvp);
        // The "id" extra carries a URL or path here, which is parsed as the player source.
        player.setSource(Uri.parse(videoId));
        player.getToolbar().setTitle(videoTitle);

        player.getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        player.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Scheduled after onCreate has finished, so the player exists when the hide fires at 100
        // ms; the fullscreen flags follow 300 ms later.
        scheduleHideControls(100);
    }
}
