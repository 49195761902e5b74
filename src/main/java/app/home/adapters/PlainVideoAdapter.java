/*
 * Feeds a RecyclerView with row_home_most_view_item rows, one per Video, each showing title,
 * category, duration, formatted view count and thumbnail, with no favourite control. A row tap
 * records the video id in AppConfig and opens ActivityVideoDetails. When interstitials are
 * enabled, every Nth tap across all rows of this adapter first requests an ad, and the details
 * open only once that ad closes or fails to load.
 */
package app.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.selnora.freefullmovies.ActivityVideoDetails;
import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.home.models.Video;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference; it never changes the list itself.
 */
public class PlainVideoAdapter extends RecyclerView.Adapter<PlainVideoAdapter.PlainVideoHolder> {

    private ArrayList<Video> videos;
    private Context context;
    /**
     * Tap counter shared by every row of this adapter; it starts at 0 and returns to 0 whenever an
     * ad is requested.
     */
    private int clickCount = 0;
    /**
     * Holds the most recent ad so the onAdLoaded callback can check and show that same instance.
     */
    private InterstitialAd interstitialAd;

    public PlainVideoAdapter(Context context, ArrayList<Video> videos) {
        this.videos = videos;
        this.context = context;

    }

    /**
     * Has no favourite button, so the inflated layout needs no floating_fav view.
     */
    public class PlainVideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView title, category, time,views;
        public LinearLayout rootLayout;

        public PlainVideoHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.text);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            category = (TextView) view.findViewById(R.id.text_category);
            time = (TextView) view.findViewById(R.id.text_time);
            views = (TextView) view.findViewById(R.id.text_view);
        }
    }

    @Override
    public void onBindViewHolder(PlainVideoHolder holder, int position) {

        // Captured by the row's click listener; Java accepts it without final because it is never
        // reassigned.
        Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.category.setText(video.getCategoryName());
        holder.time.setText(video.getDuration());
        // Shows only the formatted number, with no views label appended; a count such as "850" is
        // parsed to 850 first, and a non-integer count throws NumberFormatException.
        holder.views.setText(AdHelper.formatViews(Integer.parseInt(video.getViews())));

        // Thumbnails are loaded only for local, server_url and youtube types; other types leave
        // the recycled ImageView unchanged.
        if (video.getType().equals("local") || video.getType().equals("server_url"))
        {
            Picasso.with(context).load(video.getThumbnail()).into(holder.thumbnail);
        }
        else if (video.getType().equals("youtube"))
        {
            Picasso.with(context).load("https://img.youtube.com/vi/" + video.getVideoId() + "/hqdefault.jpg").into(holder.thumbnail);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Written on every tap, even one that ends in an ad, because the details intent
                 // carries no extras and this static field alone passes the id on.
                 AppConfig.selectedVideoId = video.getId();
                Intent intent;
               if (AppConfig.interstitialEnabled.equals("true"))
            {
                // every configured number of clicks an interstitial is shown before the details open
                clickCount = clickCount + 1;
                // With interstitialClickCount "2", taps alternate between opening the details
                // directly and requesting an ad. A value of 0 or less is never reached, since the
                // counter has already been incremented to at least 1.
                if (clickCount == Integer.parseInt(AppConfig.interstitialClickCount))
                {
                    clickCount = 0;
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                    AdRequest adRequest;

                    if (AdHelper.personalizedAds)
                    {
                        adRequest = new AdRequest.Builder().build();
                    }
                    else {
                        Bundle extras = new Bundle();
                        // Added only when personalizedAds is false, marking the request as
                        // non-personalized for AdMob.
                        extras.putString("npa", "1");

                        adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    }

                    interstitialAd.loadAd(adRequest);

                    // On the ad path, navigation happens only in these callbacks: onAdClosed and
                    // onAdFailedToLoad both open the details screen.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            Intent intent = new Intent(context, ActivityVideoDetails.class);
                            context.startActivity(intent);

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Intent intent = new Intent(context, ActivityVideoDetails.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            // Guards show() so it runs only on an ad the SDK reports as loaded.
                            if (interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }

                        }
                    });

                    // Returns so that the unconditional startActivity below does not open the
                    // details before the ad.
                    return;
                }
                else
                {
                    intent = new Intent(context, ActivityVideoDetails.class);
                }

            }
            else
            {
                intent = new Intent(context, ActivityVideoDetails.class);
            }

          // Runs for taps that did not request an ad.
          context.startActivity(intent);

            }
        });


    }

    @Override
    public PlainVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates row_home_most_view_item, a different layout from the one the favourite-capable
        // adapters use; viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_most_view_item, parent, false);

        return new PlainVideoHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list rather than dereferencing it.
        return videos != null ? videos.size() : 0;
    }

}
