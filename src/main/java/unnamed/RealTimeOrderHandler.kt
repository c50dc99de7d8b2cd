/*
 * Calls autoScroll on the HomeRealTimeOrderView for every message it handles, keeping only a weak
 * reference so the view can be collected.
 */
package unnamed

import android.os.Handler
import android.os.Message

import com.cylerio.company.fragment.HomeRealTimeOrderView

import java.lang.ref.WeakReference

class RealTimeOrderHandler(view: HomeRealTimeOrderView) : Handler() {
    private val viewRef = WeakReference(view)

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        viewRef.get()?.autoScroll()
    }
}
