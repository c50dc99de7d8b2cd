/*
 * Runs the paperwork screen's camera permission flow for one image grid at a time.
 * needCameraWithPermissionCheck calls needCamera at once when all three permissions are held.
 * Otherwise it stores a PaperworkSubmitPermissionRequest for the grid in pendingCallback, then
 * shows a rationale with it or asks the system under code 5. The result handler opens the upload
 * for the stored grid on a full grant, or else reports never-ask-again or denial, and then clears
 * the callback.
 */
package unnamed

import android.Manifest
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import com.cylerio.company.activity.wallet.PaperworkSubmitActivity
import com.cylerio.company.widget.ImageGridUploadView

private val permissions = arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
private const val requestCode = 5

/**
 * File-level state shared by the request and its result; a second request made before the result
 * arrives replaces the first grid.
 */
private var pendingCallback: ImagePermissionRequest? = null

internal fun getPaperworkSubmitPermissions(): Array<String> = permissions
internal fun getPaperworkSubmitRequestCode(): Int = requestCode

fun PaperworkSubmitActivity.needCameraWithPermissionCheck(view: ImageGridUploadView) {
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        // 直接执行
        needCamera(view)
    } else {
        pendingCallback = PaperworkSubmitPermissionRequest(this, view)
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            // The rationale gets the same stored request, so its requestPermission asks again
            // under code 5 and the result still finds this callback.
            pendingCallback?.let {
                showCameraRationale(it)
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
}

fun PaperworkSubmitActivity.onRequestPermissionsResult(code: Int, grantResults: IntArray) {
    when (code) {
        requestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // 所有的权限都授予了
                pendingCallback?.openImageUpload()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
                    // 权限被拒绝，并且选择了不再提示，就不再询问权限
                    onCameraNeverAskAgain()
                } else {
                    // 权限被拒绝，但是可以需要继续询问权限
                    onCameraPermissionDenied()
                }
            }
            // Cleared after every code 5 result, whether granted or not, so a later result cannot
            // reuse an old grid.
            pendingCallback = null
        }

    }
}
