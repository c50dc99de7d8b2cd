package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The system InputMethodManager keeps the last focused views in its fields, which can keep a
 * destroyed Activity alive. Clearing them when the Activity is destroyed lets it be collected.
 */
object InputMethodHelper {

    /**
     * Hidden platform fields, reached only by reflection.
     */
    private val viewFields = arrayOf("mCurRootView", "mServedView", "mNextServedView")

    /**
     * Clears each view field of the InputMethodManager that still points into [activity]; views of
     * other windows are left alone. Fields a platform version does not have are skipped.
     */
    @JvmStatic
    fun clearInputMethodViewRefs(activity: Context?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in viewFields) {
            // Each field is tried on its own, so a missing one does not stop the rest.
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                // The fields are private, so access must be granted before reading or writing.
                field.isAccessible = true
                val view = field.get(imm) as? View ?: continue
                // Identity check: views belonging to another activity's context are left in place.
                if (view.context === activity) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
                // Not there on this platform version, or not accessible: nothing to clear.
            }
        }
    }
}
