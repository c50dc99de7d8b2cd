/*
 * Lets a rationale dialog carry on or drop the appeal screen's permission request. proceed asks
 * the system for the same permissions and request code as the direct path, and cancel reports
 * denial.
 */
package unnamed

import android.support.v4.app.ActivityCompat
import com.cylerio.company.activity.OrderAppealActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class OrderAppealPermissionRequest(target: OrderAppealActivity) : PermissionRequest {

    /**
     * Held weakly, so both calls do nothing once the activity has been collected.
     */
    private val activityRef = WeakReference<OrderAppealActivity?>(target)

    override fun proceed() {
        activityRef.get()?.let { target ->
            ActivityCompat.requestPermissions(target, getOrderAppealPermissions(), getOrderAppealRequestCode())
        }
    }

    override fun cancel() {
        activityRef.get()?.let { target ->
            target.onCameraPermissionDenied()
        }
    }
}
