/*
 * Runs the cancel screen's permission flow for picking images. pickImagesWithPermissionCheck picks
 * at once when camera and storage access are all held. Otherwise it shows a rationale with an
 * OrderCancelPermissionRequest, or asks the system directly under code 4. The activity must pass
 * its permission result to onRequestPermissionsResult, which picks on a full grant and otherwise
 * calls the never-ask-again or the denied handler.
 */
package unnamed

import android.Manifest
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import com.cylerio.company.activity.OrderCancelActivity

private val permissions = arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
/**
 * Differs from the other screens' codes (3, 5 and 6), so each result handler acts only on its own
 * request.
 */
private const val requestCode = 4

internal fun getOrderCancelPermissions(): Array<String> = permissions
internal fun getOrderCancelRequestCode(): Int = requestCode

/**
 * 申请权限
 */
fun OrderCancelActivity.pickImagesWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        // 直接执行
        pickImages()
    } else {
        // A rationale is shown when the user refused before without choosing never-ask-again; its
        // proceed later asks under this same code.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            showPermissionRationale(OrderCancelPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
}

/**
 * 申请授权回调
 */
fun OrderCancelActivity.onRequestPermissionsResult(code: Int, grantResults: IntArray) {
    // Only code 4 is handled; any other code falls through with no effect.
    when (code) {
        requestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // 所有的权限都授予了
                pickImages()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
                    // 权限被拒绝，并且选择了不再提示，就不再询问权限
                    onPermissionNeverAskAgain()
                } else {
                    // 权限被拒绝，但是可以需要继续询问权限
                    onPermissionDenied()
                }
            }
        }

    }
}
