/*
 * Wraps an item's root view and caches child lookups by id, so repeated findView calls skip
 * findViewById.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View rootView;

    public CommonViewHolder(View view) {
        this.rootView = view;
    }

    /**
     * The cast is unchecked, so asking for the wrong View subtype throws ClassCastException at the
     * caller. An id that is not found caches null, which counts as a miss the next time.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
