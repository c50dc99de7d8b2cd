/*
 * Runs the appeal screen's permission flow for picking an image. pickImageWithPermissionCheck
 * picks at once when camera and storage access are all held. Otherwise it either shows a rationale
 * with an OrderAppealPermissionRequest or asks the system directly under code 3. The activity must
 * pass its permission result to onRequestPermissionsResult, which picks on a full grant and
 * otherwise calls the never-ask-again or the denied handler.
 */
package unnamed

import android.Manifest
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import com.cylerio.company.activity.OrderAppealActivity

/**
 * Read by OrderAppealPermissionRequest through the getters below, so both paths ask for the same
 * set under the same code.
 */
private val permissions = arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
private const val requestCode = 3

internal fun getOrderAppealPermissions(): Array<String> = permissions
internal fun getOrderAppealRequestCode(): Int = requestCode

fun OrderAppealActivity.pickImageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        pickImage()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            showCameraRationale(OrderAppealPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, permissions,
                    requestCode)
        }
    }
}

/**
 * 申请授权回调
 */

fun OrderAppealActivity.onRequestPermissionsResult(code: Int, grantResults: IntArray) {
    // Only code 3 is handled; any other code falls through with no effect.
    when (code) {
        requestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // 所有的权限都授予了
                pickImage()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
                    // 权限被拒绝，并且选择了不再提示，就不再询问权限
                    onCameraPermissionNeverAskAgain()
                } else {
                    // 权限被拒绝，但是可以需要继续询问权限
                    onCameraPermissionDenied()
                }
            }
        }

    }
}
