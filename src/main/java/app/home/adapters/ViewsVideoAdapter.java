/*
 * Shows a list of Video items in a RecyclerView using row_most_view_item rows: title, category,
 * duration, a labelled view count, a thumbnail and a favourite button. Tapping a row puts the id
 * into a static AppConfig field and opens ActivityVideoDetails. When interstitials are enabled,
 * every configured number of taps across the adapter detours through an ad load first. Favourite
 * state lives in a FavouriteDatabase opened by the constructor, and both binding and button taps
 * consult it, so the icon matches what is stored.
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
 * The list passed to the constructor is used directly, not copied.
 */
public class ViewsVideoAdapter extends RecyclerView.Adapter<ViewsVideoAdapter.ViewsVideoHolder> {

    private ArrayList<Video> videos;
    private Context context;
    /**
     * Opened once with the adapter's context; every bind and every favourite tap queries it.
     */
    private FavouriteDatabase favouriteDb;
    /**
     * Counts taps across every row of this adapter toward the next interstitial, and is cleared
     * when one is requested.
     */
    private int clickCount = 0;
    /**
     * A fresh ad object per request; onAdLoaded reads it from this field to show it.
     */
    private InterstitialAd interstitialAd;

    public ViewsVideoAdapter(Context context, ArrayList<Video> videos) {
        this.videos = videos;
        this.context = context;
        this.favouriteDb = new FavouriteDatabase(this.context);

    }

    /**
     * Finds each child view once at inflation, so binding never searches the row again.
     */
    public class ViewsVideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView title, category, time, views;
        public LinearLayout rootLayout;
        FloatingActionButton favButton;

        public ViewsVideoHolder(View view) {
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
    public void onBindViewHolder(ViewsVideoHolder holder, int position) {

        // Final so the listeners below capture this video; a rebind installs new listeners for the
        // new video.
        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.category.setText(video.getCategoryName());
        holder.time.setText(video.getDuration());
       // "3400" becomes 3400, is formatted by AdHelper.formatViews, and gets the views_text label
       // in parentheses; a non-integer count makes parseInt throw NumberFormatException.
       holder.views.setText(AdHelper.formatViews(Integer.parseInt(video.getViews())) + " (" + context.getResources().getString(R.string.views_text) + ")");

        // Types other than local, server_url and youtube skip image loading, so the recycled
        // ImageView keeps its old picture.
        if (video.getType().equals("local") || video.getType().equals("server_url"))
        {
            Picasso.with(context).load(video.getThumbnail()).into(holder.thumbnail);
        }
        else if (video.getType().equals("youtube"))
        {
            // For youtube items the image address comes from the video id, not from getThumbnail.
            Picasso.with(context).load("https://img.youtube.com/vi/" + video.getVideoId() + "/hqdefault.jpg").into(holder.thumbnail);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set first, because the details intent carries no extras and reads of the chosen
                // id go through this static field.
                AppConfig.selectedVideoId = video.getId();

                Intent intent;
                // Any value other than exactly "true" bypasses the ad counter.
                if (AppConfig.interstitialEnabled.equals("true"))
                {
                    // every configured number of clicks an interstitial is shown before the details open
                    clickCount = clickCount + 1;
                    // With "3", taps one and two navigate immediately and tap three resets the
                    // counter and requests an ad. Thresholds below 1 are never met because the
                    // counter is already at least 1, and a non-numeric threshold throws
                    // NumberFormatException.
                    if (clickCount == Integer.parseInt(AppConfig.interstitialClickCount))
                    {
                        clickCount = 0;
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);

                        AdRequest adRequest;

                        // Non-personalized requests carry the npa extra set to 1 through the AdMob
                        // adapter bundle.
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

                        // On the ad path the details open only from these callbacks, after the ad
                        // closes or when it fails to load.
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

                                // The ad is shown only once the SDK reports it loaded.
                                if (interstitialAd.isLoaded()){
                                    interstitialAd.show();
                                }

                            }
                        });

                        // Leaves the handler so the details are not opened here as well as from
                        // the ad callback.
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

                // Only taps that did not request an ad get here.
                context.startActivity(intent);

            }
        });


        // 2131165344: icon for a favourite, 2131165343: icon for a non-favourite
        if (favouriteDb.isFavourite(video.getId()))
        {
            // Both branches reset the icon on every bind, since a recycled holder still carries
            // the previous row's image.
            holder.favButton.setImageResource(2131165344);

        }
        else
        {
            holder.favButton.setImageResource(2131165343);
        }

        // State is read from the database on each tap, so successive taps alternate add and remove
        // without a rebind.
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues values = new ContentValues();

                if (favouriteDb.isFavourite(video.getId()))
                {
                    // Only the stored favourite and this button change; the list and other rows
                    // are untouched.
                    favouriteDb.removeFavourite(video.getId());

                    holder.favButton.setImageResource(2131165343);

                    Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Favourite columns: the view-count string goes under rate, the video id under
                    // playid, and the category name under cname.
                    values.put("id", video.getId());
                    values.put("title", video.getTitle());
                    values.put("image", video.getThumbnail());
                    values.put("rate", video.getViews());
                    values.put("type", video.getType());
                    values.put("playid", video.getVideoId());
                    values.put("time", video.getDuration());
                    values.put("cname", video.getCategoryName());

                    // Adds the favourite row; the button then shows the favourite icon and a toast
                    // confirms.
                    favouriteDb.insert("favourite", values, null);

                    holder.favButton.setImageResource(2131165344);

                    Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    @Override
    public ViewsVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share row_most_view_item, so viewType is not used, and attachToRoot is false
        // because RecyclerView attaches the view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_most_view_item, parent, false);

        return new ViewsVideoHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return videos != null ? videos.size() : 0;
    }

}
