/*
 * Binds a list of Category objects to image-and-name tiles in a RecyclerView. Each holder looks up
 * its two views once, onBindViewHolder fills them for a position, and Picasso fetches the image
 * from the category's image address. The adapter keeps the caller's list reference, so the caller
 * must notify the adapter after changing that list.
 */
package app.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.model.Category;

import com.selnora.freefullmovies.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Category tiles: image and name. Taps are handled by the list's ItemClickListener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;

        public CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.text);
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_item, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);
        holder.name.setText(category.getName());
        // Picasso loads asynchronously and ties the request to this ImageView, so a recycled
        // holder gets the new category's image.
        Picasso.with(context).load(category.getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return categories != null ? categories.size() : 0;
    }
}
