/*
 * Applies attributes read from a TypedArray to a View type.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;

public interface StyleableApplier<T extends View> {
    void applyAttributes(TypedArray typedArray);
}
