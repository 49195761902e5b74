/*
 * Binds videos to rows that show title, category, duration, formatted view count and thumbnail,
 * and opens the video details screen on a tap. The tapped video's id is passed through the static
 * AppConfig.selectedVideoId rather than the intent, so the details screen has to read it from
 * there. When interstitials are enabled, a per-adapter click counter makes every Nth tap load and
 * show an interstitial first. Navigation then happens only after the ad closes or fails to load;
 * other taps navigate at once.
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

import app.home.models.Video;
import com.squareup.picasso.Picasso;

import com.selnora.freefullmovies.ActivityVideoDetails;
import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.VideoViewHolder> {

    private ArrayList<Video> videos;
    private Context context;
    /**
     * Counts taps on this adapter instance only. It starts at 0 and is reset to 0 each time it
     * reaches the configured threshold.
     */
    private int clickCount = 0;
    /**
     * Holds the most recent ad and is replaced on every Nth tap, which the listener callbacks
     * below read.
     */
    private InterstitialAd interstitialAd;

    public RelatedAdapter(Context context, ArrayList<Video> videos){
        this.videos = videos;
        this.context = context;
    }

    @Override
    public RelatedAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_most_view_item, parent, false);
        return new RelatedAdapter.VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RelatedAdapter.VideoViewHolder holder, int position) {

        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.category.setText(video.getCategoryName());
        holder.time.setText(video.getDuration());
        // The stored view count must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        String views = AdHelper.formatViews(Integer.parseInt(video.getViews()));
        holder.views.setText(views);


        // The type picks the thumbnail source. "local" and "server_url" load the stored URL,
        // "youtube" builds the image URL on YouTube's image host from the video id, and any other
        // type skips loading.
        if (video.getType().equals("local") || video.getType().equals("server_url")) {
            Picasso.with(context).load(video.getThumbnail()).into(holder.thumbnail);
        } else if (video.getType().equals("youtube")) {
            String img_url = "https://img.youtube.com/vi/" + video.getVideoId() + "/hqdefault.jpg";
            Picasso.with(context).load(img_url).into(holder.thumbnail);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any branch, so the details screen sees this video whether or not an
                // ad is shown.
                AppConfig.selectedVideoId = video.getId();
                if (AppConfig.interstitialEnabled.equals("true")) {
                    clickCount++;
                    // With a threshold of "3", for example, taps 1 and 2 navigate directly and tap
                    // 3 resets the counter and takes the ad path. A threshold that is not a number
                    // throws NumberFormatException.
                    if (clickCount == Integer.parseInt(AppConfig.interstitialClickCount)) {
                        clickCount = 0;
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);
                        AdRequest adRequest;
                        if (AdHelper.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            Bundle extras = new Bundle();
                            // The "npa" extra set to "1" asks AdMob for non-personalized ads when
                            // AdHelper.personalizedAds is false.
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                        }
                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(context, ActivityVideoDetails.class);
                                // CLEAR_TOP closes any activities above an existing details screen
                                // in the task instead of stacking another on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                Intent intent = new Intent(context, ActivityVideoDetails.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The ad is shown only after it reports itself loaded; closing it
                                // then triggers the navigation in onAdClosed.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, ActivityVideoDetails.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, ActivityVideoDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return videos != null ? videos.size() : 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public LinearLayout rootLayout;
        public TextView category;
        public TextView time;
        public TextView views;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.text);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            category = itemView.findViewById(R.id.text_category);
            time = itemView.findViewById(R.id.text_time);
            views = itemView.findViewById(R.id.text_view);
        }
    }

}
