/*
 * Callback that takes AbsListView's scroll arguments and can be switched on or off.
 */
package unnamed;

import android.widget.AbsListView;

public interface ListScrollListener {
    void setEnabled(boolean enabled);

    void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
