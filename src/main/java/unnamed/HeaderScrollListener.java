/*
 * Callback for header scroll progress as a percent, with a nested listener for boolean header
 * state changes.
 */
package unnamed;

import android.view.ViewGroup;

public interface HeaderScrollListener {
    void setEnabled(boolean enabled);

    void onScroll(ViewGroup parent, float percent, int dRefresh);


    interface StateListener {
        void onStateChanged(boolean headerState);
    }

}
