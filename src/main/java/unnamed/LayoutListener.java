/*
 * Callbacks for layout changes with initial position and state, for state toggles, and a boolean
 * ToggleCallback.
 */
package unnamed;

import android.view.ViewGroup;

public interface LayoutListener {
    void onLayoutChanged(ViewGroup layout, float initPos,
                         int initState);

    void onStateChanged(boolean newState);

    interface ToggleCallback {
        void onResult(boolean result);
    }
}
