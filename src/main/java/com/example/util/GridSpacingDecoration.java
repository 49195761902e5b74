// The same offset, taken from a dimension resource, on all four sides of each item.
package com.example.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public GridSpacingDecoration(Context context, int itemOffsetId) {
        // Resolved to pixels once, when the decoration is built.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every side gets the offset, so neighbouring items end up twice the offset apart, while
        // the list's outer edges get it once.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
