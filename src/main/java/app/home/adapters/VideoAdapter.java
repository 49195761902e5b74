/*
 * Shows videos and a loading row in a RecyclerView and asks for more when the user scrolls near
 * the end. The constructor hooks a scroll listener onto the given RecyclerView, whose layout
 * manager must already be a LinearLayoutManager. The loading flag that listener sets blocks
 * further requests until the caller calls setLoaded. A tap on a row stores the video's id in
 * AppConfig.selectedVideoId and starts ActivityVideoDetails.
 */
package app.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.models.Video;

import com.selnora.freefullmovies.ActivityVideoDetails;
import com.selnora.freefullmovies.R;
import com.example.util.AdHelper;
import com.example.util.AppConfig;
import com.example.util.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A paged list: a null item is the loading row, and scrolling to the end asks the
 * OnLoadMoreListener for the next page until setLoaded() says it has arrived.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_ITEM = 1;
    private static final int VIEW_LOADING = 0;
    /**
     * Sets how close to the end counts as the end. With 20 items, a last visible position of 18
     * gives 20 <= 19, so no load starts. Position 19 gives 20 <= 20, so a load starts.
     */
    private static final int VISIBLE_THRESHOLD = 1;

    private ArrayList<Video> videos;
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    public VideoAdapter(Context context, ArrayList<Video> videos, RecyclerView recyclerView) {
        this.videos = videos;
        this.context = context;

        // Captured once, so a manager set later is not seen. The cast throws ClassCastException
        // for any other layout manager type.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (!loading && layoutManager.getItemCount() <= lastVisible + VISIBLE_THRESHOLD) {
                    // Set before the callback so that the many onScrolled calls of one fling
                    // request only one page.
                    loading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView title, category, time, views;
        public LinearLayout rootLayout;

        public VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayout);
            category = view.findViewById(R.id.text_category);
            time = view.findViewById(R.id.text_time);
            views = view.findViewById(R.id.text_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_ITEM) {
            return new VideoHolder(inflater.inflate(R.layout.row_home_most_view_item, parent, false));
        }
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract. The row only
        // displays the progress layout.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_progress, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows have no data to bind.
        if (!(viewHolder instanceof VideoHolder)) {
            return;
        }
        VideoHolder holder = (VideoHolder) viewHolder;
        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.category.setText(video.getCategoryName());
        holder.time.setText(video.getDuration());
        // views is stored as text and parsed here, so for example "1500" is shown as 1.5K.
        holder.views.setText(AdHelper.formatViews(Integer.parseInt(video.getViews())));

        // The thumbnail source depends on type. For any other type no load is started and the
        // ImageView keeps what it last showed.
        if (video.getType().equals("local") || video.getType().equals("server_url")) {
            Picasso.with(context).load(video.getThumbnail()).into(holder.thumbnail);
        } else if (video.getType().equals("youtube")) {
            Picasso.with(context).load("https://img.youtube.com/vi/" + video.getVideoId() + "/hqdefault.jpg").into(holder.thumbnail);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels through the shared static field rather than as an Intent extra.
                AppConfig.selectedVideoId = video.getId();
                context.startActivity(new Intent(context, ActivityVideoDetails.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return videos != null ? videos.size() : 0;
    }
}
