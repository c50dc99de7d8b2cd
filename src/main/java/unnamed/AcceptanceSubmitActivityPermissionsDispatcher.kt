/*
 * Sends AcceptanceSubmitActivity's camera action through the runtime permission flow.
 * openCameraWithPermissionCheck calls openCamera at once if CAMERA is already held; otherwise it
 * passes a request object to showRationale or asks the system directly, both under request code 0.
 * The activity must forward its permission result to onRequestPermissionsResult, which opens the
 * camera or chooses between the two refusal handlers.
 */
package unnamed

import android.support.v4.app.ActivityCompat

import com.cylerio.company.activity.AcceptanceSubmitActivity

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * The permission helper of [AcceptanceSubmitActivity] that PermissionsDispatcher's annotation
 * processor would generate (no processor runs here): openCamera runs once the camera permission is
 * held, after a rationale when one should be shown; a refusal goes to the denied or never-ask
 * handler.
 */
object AcceptanceSubmitActivityPermissionsDispatcher {

    private const val REQUEST_OPENCAMERA = 0

    private val PERMISSION_OPENCAMERA = arrayOf(android.Manifest.permission.CAMERA)

    @JvmStatic
    fun openCameraWithPermissionCheck(target: AcceptanceSubmitActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *PERMISSION_OPENCAMERA)) {
            target.openCamera()
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_OPENCAMERA)) {
                target.showRationale(OpenCameraPermissionRequest(target))
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
            }
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(target: AcceptanceSubmitActivity, requestCode: Int, grantResults: IntArray) {
        // Results for any other request code are ignored.
        when (requestCode) {
            REQUEST_OPENCAMERA -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.openCamera()
                } else {
                    // After a refusal, if no rationale should be shown, the refusal is treated as
                    // permanent and goes to the never-ask handler; otherwise it is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_OPENCAMERA)) {
                        target.onCameraPermissionNeverAsk()
                    } else {
                        target.onCameraPermissionDenied()
                    }
                }
            }
        }
    }

    private class OpenCameraPermissionRequest(private val target: AcceptanceSubmitActivity) : PermissionRequest {
        /**
         * Called when the user accepts the rationale: asks the system with the same code, so the
         * answer comes back through onRequestPermissionsResult.
         */
        override fun proceed() {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
        }

        /**
         * Called when the user declines the rationale: counts as a denial without asking the
         * system.
         */
        override fun cancel() {
            target.onCameraPermissionDenied()
        }
    }
}
