/*
 * Implements ImagePermissionRequest for the paperwork screen and remembers which
 * ImageGridUploadView started the request. requestPermission asks the system with the paperwork
 * permissions and code, onPermissionDenied reports denial, and openImageUpload calls needCamera
 * for that view. Each call is skipped once the weakly held activity is gone.
 */
package unnamed

import android.support.v4.app.ActivityCompat
import com.cylerio.company.activity.wallet.PaperworkSubmitActivity
import com.cylerio.company.widget.ImageGridUploadView
import java.lang.ref.WeakReference

internal class PaperworkSubmitPermissionRequest(target: PaperworkSubmitActivity,
                                            private val uploadView: ImageGridUploadView) : ImagePermissionRequest {

    private val activityRef = WeakReference<PaperworkSubmitActivity?>(target)

    override fun requestPermission() {
        activityRef.get()?.let { target ->
            ActivityCompat.requestPermissions(target, getPaperworkSubmitPermissions(), getPaperworkSubmitRequestCode())
        }
    }

    override fun onPermissionDenied() {
        activityRef.get()?.let { target ->
            target.onCameraPermissionDenied()
        }
    }

    /**
     * Called by the result handler after a full grant, so the camera opens for the same grid that
     * asked.
     */
    override fun openImageUpload() {
        activityRef.get()?.let { target ->
            target.needCamera(uploadView)
        }
    }
}
