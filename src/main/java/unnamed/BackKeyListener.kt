/*
 * Consumes the back key in any dialog it is attached to, and leaves every other key unhandled.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }
}
