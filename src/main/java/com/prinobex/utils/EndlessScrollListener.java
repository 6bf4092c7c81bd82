package com.prinobex.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore whenever the list scrolls (or is laid out) with its last visible row near the
 * end. It calls again on every such scroll, also after the last page, so callers keep their own
 * flags against overlapping loads.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // Rows left below the last visible one when the next page is asked for.
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A grid shows several rows' worth of items per line.
        if (layoutManager instanceof GridLayoutManager) {
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount == 0 || lastVisibleItemPosition + visibleThreshold < totalItemCount) {
            return;
        }
        // The page number grows each time the list has grown since the last call.
        if (totalItemCount > previousTotalItemCount) {
            currentPage++;
        }
        previousTotalItemCount = totalItemCount;
        onLoadMore(currentPage, totalItemCount);
    }

    /**
     * @param page            the page to load next: 2 while the list holds the first page, and so on
     * @param totalItemsCount the number of items the list holds now
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
