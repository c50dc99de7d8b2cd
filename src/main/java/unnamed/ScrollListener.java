/*
 * Callbacks for list scrolling, carrying AbsListView's visible range and item count, and for
 * scroll-lock changes.
 */
package unnamed;

import android.widget.AbsListView;

/**
 * 滚动监听
 */
public interface ScrollListener {
    void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount);

    void onScrollLockChanged(boolean locked);
}
