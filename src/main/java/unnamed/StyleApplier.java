/*
 * Applies attributes from a TypedArray to a view of type T.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;

public interface StyleApplier<T extends View> {
    void applyStyle(TypedArray typedArray);
}
