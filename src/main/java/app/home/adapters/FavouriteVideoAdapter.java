/*
 * Binds a list of Video records to RecyclerView rows, each showing title, category, duration, a
 * formatted view count, a thumbnail and a favourite toggle. Tapping a row stores the video id in a
 * static AppConfig field and opens ActivityVideoDetails. Depending on AppConfig, some taps first
 * show an interstitial ad, driven by a click counter that every row of one adapter shares. The
 * favourite button reads and writes a FavouriteDatabase opened in the constructor, so its icon
 * follows stored state rather than anything held in the Video object.
 */
package app.home.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.database.FavouriteDatabase;
import app.home.models.Video;

import java.util.ArrayList;

/**
 * The adapter keeps the caller's list itself rather than a copy, so changes made to that list
 * elsewhere appear only after the caller notifies the adapter.
 */
public class FavouriteVideoAdapter extends RecyclerView.Adapter<FavouriteVideoAdapter.FavouriteVideoHolder> {

    private ArrayList<Video> videos;
    private Context context;
    /**
     * Opened once per adapter and queried on every bind and on every tap of a favourite button.
     */
    private FavouriteDatabase favouriteDb;
    /**
     * Counts row taps since the last interstitial request; it is shared by all rows of this
     * adapter instance, not kept per video.
     */
    private int clickCount = 0;
    /**
     * Replaced with a new instance each time the tap threshold is reached; the ad callbacks read
     * it back through this field.
     */
    private InterstitialAd interstitialAd;

    public FavouriteVideoAdapter(Context context, ArrayList<Video> videos) {
        this.videos = videos;
        this.context = context;
        this.favouriteDb = new FavouriteDatabase(this.context);

    }

    /**
     * Looks up each child view once, when a row is inflated, so later binds only set values
     * instead of searching the layout again.
     */
    public class FavouriteVideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView title, category, time, views;
        public LinearLayout rootLayout;
        FloatingActionButton favButton;

        public FavouriteVideoHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.text);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            category = (TextView) view.findViewById(R.id.text_category);
            time = (TextView) view.findViewById(R.id.text_time);
            views = (TextView) view.findViewById(R.id.text_view);
            favButton = (FloatingActionButton) view.findViewById(R.id.floating_fav);
        }
    }

    @Override
    public void onBindViewHolder(FavouriteVideoHolder holder, int position) {

        // Final so the listeners created below can capture this row's video; each bind installs
        // fresh listeners, so a recycled holder never acts on the video it showed before.
        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.category.setText(video.getCategoryName());
        holder.time.setText(video.getDuration());
        // The view count arrives as a string: "1200" is parsed to 1200 before AdHelper.formatViews
        // sees it. A value that is not a whole number throws NumberFormatException and the bind
        // fails.
        holder.views.setText(AdHelper.formatViews(Integer.parseInt(video.getViews())));

        // Local and server_url videos carry a direct image address, while youtube videos build one
        // from their video id. Any other type loads nothing, so the ImageView keeps whatever image
        // it already held.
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

                // Set before any branch, including the deferred ad path, because none of the
                // intents below carry extras; the chosen id is passed on only through this static
                // field.
                AppConfig.selectedVideoId = video.getId();

                Intent intent;
                // Exact, case-sensitive match: any other value skips the counter and opens the
                // details at once.
                if (AppConfig.interstitialEnabled.equals("true"))
                {
                    // every configured number of clicks an interstitial is shown before the details open
                    clickCount = clickCount + 1;
                    // With a count of "3", taps one and two open the details directly, and tap
                    // three resets the counter and waits for the ad. The counter is at least 1
                    // here, so a configured value below 1 never matches, and a non-numeric value
                    // throws NumberFormatException on every tap.
                    if (clickCount == Integer.parseInt(AppConfig.interstitialClickCount))
                    {
                        clickCount = 0;
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                        AdRequest adRequest;

                        // Without personalization consent, the npa extra set to 1 asks AdMob for
                        // non-personalized ads.
                        if (AdHelper.personalizedAds)
                        {
                            adRequest = new AdRequest.Builder().build();
                        }
                        else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }

                        interstitialAd.loadAd(adRequest);

                        // These callbacks run after this tap's handler has returned, so on this
                        // path the details open from here, either once the ad is closed or
                        // straight away if loading fails.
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

                                // Shows the ad only when the SDK reports it ready; if loading
                                // fails, onAdFailedToLoad opens the details instead.
                                if (interstitialAd.isLoaded()){
                                    interstitialAd.show();
                                }

                            }
                        });

                        // Skips the startActivity below; without it the details would open twice,
                        // once now and again from an ad callback.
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

                // Reached only on taps that request no ad.
                context.startActivity(intent);

            }
        });


        // 2131165344: icon for a favourite, 2131165343: icon for a non-favourite
        if (favouriteDb.isFavourite(video.getId()))
        {
            // Both branches set the icon on every bind, because a recycled holder would otherwise
            // keep the icon of the row it held before.
            holder.favButton.setImageResource(2131165344);

        }
        else
        {
            holder.favButton.setImageResource(2131165343);
        }

        // The database is asked again on each tap rather than reusing the bind-time answer, so
        // repeated taps alternate between adding and removing without the row being rebound.
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues values = new ContentValues();

                if (favouriteDb.isFavourite(video.getId()))
                {
                    // Removal changes only the database and this button; the list and the other
                    // rows are left as they are.
                    favouriteDb.removeFavourite(video.getId());

                    holder.favButton.setImageResource(2131165343);

                    Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Keys of the favourite table: the view-count string is stored under rate and
                    // the video id under playid.
                    values.put("id", video.getId());
                    values.put("title", video.getTitle());
                    values.put("image", video.getThumbnail());
                    values.put("rate", video.getViews());
                    values.put("type", video.getType());
                    values.put("playid", video.getVideoId());
                    values.put("time", video.getDuration());
                    values.put("cname", video.getCategoryName());

                    // Inserts into the favourite table; the icon then switches to the favourite
                    // image and a confirmation toast follows.
                    favouriteDb.insert("favourite", values, null);

                    holder.favButton.setImageResource(2131165344);

                    Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Every row inflates row_most_view_item, so viewType is ignored; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    @Override
    public FavouriteVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_most_view_item, parent, false);

        return new FavouriteVideoHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return videos != null ? videos.size() : 0;
    }

}
