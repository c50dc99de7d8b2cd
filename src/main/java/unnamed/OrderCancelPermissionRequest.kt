/*
 * Lets a rationale dialog carry on or drop the cancel screen's permission request. proceed asks
 * the system with the permissions and code from OrderCancelPermissionsKt, and cancel calls
 * onPermissionDenied.
 */
package unnamed

import android.support.v4.app.ActivityCompat
import com.cylerio.company.activity.OrderCancelActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

/**
 * a [PermissionRequest] for the
 * [OrderCancelActivity.pickImagesWithPermissionCheck].
 */
internal class OrderCancelPermissionRequest(target: OrderCancelActivity) : PermissionRequest {

    /**
     * Held weakly, so a dialog that outlives the activity finds nothing and both calls do nothing.
     */
    private val activityRef = WeakReference<OrderCancelActivity?>(target)

    override fun proceed() {
        activityRef.get()?.let { target ->
            ActivityCompat.requestPermissions(target, getOrderCancelPermissions(),
                    getOrderCancelRequestCode())
        }
    }

    override fun cancel() {
        activityRef.get()?.let { target ->
            target.onPermissionDenied()
        }
    }
}
