// Stand-in for the app's own load-more callback used by the paged video adapters.
package com.example.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
