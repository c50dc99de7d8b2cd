package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Short messages to the user (the web bridge reports its failures through it).
 */
object MessageUtil {

    /** Shows msg as a short toast; no context or an empty message shows nothing. */
    @JvmStatic
    fun show(context: Context?, msg: String?) {
        // Both checks return quietly, so callers need not test the context or the message first.
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
