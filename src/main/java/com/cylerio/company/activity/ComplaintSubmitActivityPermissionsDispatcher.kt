/*
 * Guards the activity's image picker behind the CAMERA runtime permission. The check runs first.
 * If the permission is missing and a rationale should be shown, the activity's rationale method
 * receives a request object to proceed or cancel. Otherwise the system dialog is requested. The
 * activity has to forward its permission result to the onRequestPermissionsResult extension here,
 * which opens the picker on success or reports a denial or a permanent "never ask again".
 */
package com.cylerio.company.activity

import android.Manifest
import android.support.v4.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * What PermissionsDispatcher (Kotlin extensions) generates for [ComplaintSubmitActivity] (no
 * annotation processor runs here): the camera permission guards
 * [ComplaintSubmitActivity.openImagePicker].
 */
private const val REQUEST_OPENIMAGEPICKER = 0

/**
 * The request code 0 is also how the result handler recognizes this request.
 */
private val PERMISSION_OPENIMAGEPICKER = arrayOf(Manifest.permission.CAMERA)

fun ComplaintSubmitActivity.openImagePickerWithPermissionCheck() {
    // If the permission is already granted, the picker opens with no dialog.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENIMAGEPICKER)) {
        openImagePicker()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENIMAGEPICKER)) {
            onCameraRationale(ComplaintSubmitActivityOpenImagePickerPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_OPENIMAGEPICKER, REQUEST_OPENIMAGEPICKER)
        }
    }
}

/**
 * This extension has its own parameter list and does not override the Activity method, so the
 * activity must call it explicitly from its own result callback.
 */
fun ComplaintSubmitActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENIMAGEPICKER -> {
            // Every entry in grantResults must be granted, and an empty array does not count as
            // granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openImagePicker()
            } else {
                // After a denial, a false rationale flag means the user chose not to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENIMAGEPICKER)) {
                    onCameraNeverAskAgain()
                } else {
                    onCameraPermissionDenied()
                }
            }
        }
    }
}

/**
 * Handed to the rationale method: proceed asks again, cancel reports the denial.
 */
private class ComplaintSubmitActivityOpenImagePickerPermissionRequest(target: ComplaintSubmitActivity) : PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding the activity. If the activity has been
     * collected, proceed and cancel do nothing.
     */
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGEPICKER, REQUEST_OPENIMAGEPICKER)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCameraPermissionDenied()
    }
}
