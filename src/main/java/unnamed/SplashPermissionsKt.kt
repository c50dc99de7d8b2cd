/*
 * Runs the splash screen's startup permission flow. initDataWithPermissionCheck runs initData at
 * once only when all five permissions (storage, phone state, fine and coarse location) are held.
 * Otherwise it shows a rationale with a SplashPermissionRequest or asks the system under code 6.
 * The activity must pass its permission result to onRequestPermissionsResult, which runs initData
 * on a full grant and otherwise calls the never-ask-again or the denied handler.
 */
package unnamed

import android.Manifest
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import com.cylerio.company.activity.SplashActivity

private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
private const val requestCode = 6

internal fun getSplashPermissions(): Array<String> = permissions
internal fun getSplashRequestCode(): Int = requestCode

/**
 * 申请权限
 */
fun SplashActivity.initDataWithPermissionCheck() {
    // Holding only some of the five still goes through the request, and the system asks again for
    // the ones that are missing.
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        // 直接执行
        initData()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            showRationale(SplashPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
}

/**
 * 申请授权回调
 */
fun SplashActivity.onRequestPermissionsResult(code: Int, grantResults: IntArray) {
    // Only code 6 is handled; any other code falls through with no effect.
    when (code) {
        requestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // 所有的权限都授予了
                initData()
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
