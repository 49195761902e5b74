// Stand-in for BetterVideoPlayer: a FrameLayout with an android VideoView filling it and an androidx Toolbar on top.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

public class BetterVideoPlayer extends FrameLayout {
    private VideoView videoView;
    private Toolbar toolbar;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Reads no player settings from attrs, unlike the library's view, which configures itself from
     * its layout attributes.
     */
    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = new Toolbar(context);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setSource(Uri source) {
        videoView.setVideoURI(source);
        videoView.start();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
