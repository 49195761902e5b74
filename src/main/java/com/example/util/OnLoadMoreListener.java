// Asked for the next page when a paged list is scrolled to its end.
package com.example.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
