/*
 * Lets a rationale dialog carry on or drop the splash screen's permission request. proceed asks
 * the system with the splash permissions and code, and cancel calls onPermissionDenied; both are
 * skipped if the activity is gone.
 */
package unnamed

import android.support.v4.app.ActivityCompat
import com.cylerio.company.activity.SplashActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class SplashPermissionRequest(target: SplashActivity) : PermissionRequest {

    private val activityRef = WeakReference<SplashActivity?>(target)

    override fun proceed() {
        activityRef.get()?.let { target ->
            ActivityCompat.requestPermissions(target, getSplashPermissions(), getSplashRequestCode())
        }
    }

    override fun cancel() {
        activityRef.get()?.let { target ->
            target.onPermissionDenied()
        }
    }
}
