/*
 * Calls autoScroll on the HomeNewsView for every message it handles, holding the view only weakly
 * so it can be collected.
 */
package unnamed

import android.os.Handler
import android.os.Message

import com.cylerio.company.fragment.HomeNewsView

import java.lang.ref.WeakReference

class HomeNewsHandler(view: HomeNewsView) : Handler() {
    private val viewRef = WeakReference(view)

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        viewRef.get()?.autoScroll()
    }
}
