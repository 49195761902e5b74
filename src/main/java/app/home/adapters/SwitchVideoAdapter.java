/*
 * Presents Video items in a RecyclerView as row_most_view_item rows carrying title, category,
 * duration, a view count with a label and a thumbnail, plus a favourite toggle. It picks the
 * thumbnail source with a switch on the video type. A row tap stores the id in AppConfig and opens
 * ActivityVideoDetails, and on every Nth tap, counted across the whole adapter, it first loads an
 * interstitial ad. The favourite button reads and writes a FavouriteDatabase created with the
 * adapter, checking stored state on each bind and each tap.
 */
package app.home.adapters;

import android.annotation.SuppressLint;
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
 * Keeps the caller's list rather than copying it, so later changes need a notify call from the
 * owner to appear.
 */
public class SwitchVideoAdapter extends RecyclerView.Adapter<SwitchVideoAdapter.SwitchVideoHolder> {

    private ArrayList<Video> videos;
    private Context context;
    /**
     * Created once per adapter from the given context and used for every favourite lookup and
     * change.
     */
    private FavouriteDatabase favouriteDb;
    /**
     * Shared across all rows, so taps on different videos add up toward the same ad threshold.
     */
    private int clickCount = 0;
    /**
     * Reassigned on each ad request; the listener callbacks reach the current ad through this
     * field.
     */
    private InterstitialAd interstitialAd;

    public SwitchVideoAdapter(Context context, ArrayList<Video> videos) {
        this.videos = videos;
        this.context = context;
        this.favouriteDb = new FavouriteDatabase(this.context);

    }

    /**
     * Caches the row's child views so binds avoid repeated findViewById lookups.
     */
    public class SwitchVideoHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title, category, time, views;
        LinearLayout rootLayout;
        FloatingActionButton favButton;

        /**
         * Private, yet onCreateViewHolder can call it, because Java lets an enclosing class reach
         * the private members of its nested classes.
         */
        private SwitchVideoHolder(View view) {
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

    /**
     * SetTextI18n is suppressed because the views text below is built by string concatenation
     * rather than a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SwitchVideoHolder holder, int position) {

        // Final so both click listeners capture this exact video; rebinding the holder replaces
        // them along with it.
        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.category.setText(video.getCategoryName());
        holder.time.setText(video.getDuration());
        // Example: "1200" is parsed to 1200, passed to AdHelper.formatViews, and then followed by
        // a space and the views_text string in parentheses. A count that is not an integer throws
        // NumberFormatException.
        holder.views.setText(AdHelper.formatViews(Integer.parseInt(video.getViews())) + " (" + context.getResources().getString(R.string.views_text) + ")");

        // A String switch compares with equals, so a type that matches no case loads no image and
        // the previous thumbnail stays; a null type throws NullPointerException.
        switch (video.getType()) {
            case "local":
            case "server_url":
                Picasso.with(context).load(video.getThumbnail()).into(holder.thumbnail);
                break;
            case "youtube":
                // The YouTube thumbnail address is built from the video id, not from getThumbnail.
                Picasso.with(context).load("https://img.youtube.com/vi/" + video.getVideoId() + "/hqdefault.jpg").into(holder.thumbnail);
                break;
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before any ad decision, because no intent here carries extras; the static
                // field is the only route for the id.
                AppConfig.selectedVideoId = video.getId();

                Intent intent;
                // Only the exact lower-case string "true" turns on the ad counter.
                if (AppConfig.interstitialEnabled.equals("true"))
                {
                    // every configured number of clicks an interstitial is shown before the details open
                    clickCount = clickCount + 1;
                    // With "4", taps 1 to 3 open the details immediately and tap 4 resets the
                    // counter and starts an ad. A threshold below 1 never matches the incremented
                    // counter, and a non-numeric threshold throws NumberFormatException.
                    if (clickCount == Integer.parseInt(AppConfig.interstitialClickCount))
                    {
                        clickCount = 0;
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                        AdRequest adRequest;

                        // Personalization off: the npa extra with value 1 is attached to the AdMob
                        // adapter's request.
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

                        // Navigation on the ad path happens only in these callbacks, after the ad
                        // is closed or after loading fails.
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

                                // Shows the ad only if the SDK confirms it has loaded.
                                if (interstitialAd.isLoaded()){
                                    interstitialAd.show();
                                }

                            }
                        });

                        // Without this return the details would open now and again from an ad
                        // callback.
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

                // Reached only when this tap does not trigger an ad.
                context.startActivity(intent);

            }
        });


        // 2131165344: icon for a favourite, 2131165343: icon for a non-favourite
        if (favouriteDb.isFavourite(video.getId()))
        {
            // The icon is reset on every bind so a recycled holder cannot show another video's
            // favourite state.
            holder.favButton.setImageResource(2131165344);

        }
        else
        {
            holder.favButton.setImageResource(2131165343);
        }

        // The click checks the database again, so the button toggles correctly even when tapped
        // several times without the row being rebound.
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues values = new ContentValues();

                if (favouriteDb.isFavourite(video.getId()))
                {
                    // Removes only from storage and updates this button; the list and other rows
                    // stay as they are.
                    favouriteDb.removeFavourite(video.getId());

                    holder.favButton.setImageResource(2131165343);

                    Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The video id is stored under both id and playid, with the view-count string
                    // under rate.
                    values.put("id", video.getId());
                    values.put("title", video.getTitle());
                    values.put("image", video.getThumbnail());
                    values.put("rate", video.getViews());
                    values.put("type", video.getType());
                    values.put("playid", video.getVideoId());
                    values.put("time", video.getDuration());
                    values.put("cname", video.getCategoryName());

                    // Writes the new favourite row; the icon switches and a toast confirms the
                    // addition.
                    favouriteDb.insert("favourite", values, null);

                    holder.favButton.setImageResource(2131165344);

                    Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    @Override
    public SwitchVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for all rows, so viewType is ignored; RecyclerView attaches the inflated
        // view, hence attachToRoot is false.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_most_view_item, parent, false);

        return new SwitchVideoHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return videos != null ? videos.size() : 0;
    }

}
