package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * The system input method manager of a context.
 */
object InputMethodUtil {

    /**
     * The cast throws when getSystemService returns null for this context.
     */
    fun getInputMethodManager(context: Context): InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
