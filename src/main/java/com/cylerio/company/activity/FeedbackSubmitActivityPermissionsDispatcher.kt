/*
 * Guards the activity's needCamera action behind the CAMERA runtime permission.
 * needCameraWithPermissionCheck either runs the action, passes a proceed or cancel request to the
 * rationale method, or asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult, which runs the action on grant, reports "never ask again" when no
 * rationale would be shown, and reports a plain denial otherwise. The members are JvmStatic, so
 * Java code calls them on the class directly.
 */
package com.cylerio.company.activity

import android.Manifest
import android.support.v4.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * What PermissionsDispatcher generates for [FeedbackSubmitActivity] (no annotation processor runs
 * here): the camera permission guards [FeedbackSubmitActivity.needCamera].
 */
object FeedbackSubmitActivityPermissionsDispatcher {

    /**
     * This request code links the system result back to this check. Other codes are ignored by the
     * result handler.
     */
    private const val REQUEST_NEEDCAMERA = 0

    private val PERMISSION_NEEDCAMERA = arrayOf(Manifest.permission.CAMERA)

    @JvmStatic
    fun needCameraWithPermissionCheck(target: FeedbackSubmitActivity) {
        // A granted permission runs the action at once without any dialog.
        if (PermissionUtils.hasSelfPermissions(target, *PERMISSION_NEEDCAMERA)) {
            target.needCamera()
        } else {
            // A true result means the user denied before but can still be asked, so an explanation
            // comes first.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_NEEDCAMERA)) {
                target.onCameraRationale(NeedCameraPermissionRequest(target))
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA)
            }
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(target: FeedbackSubmitActivity, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_NEEDCAMERA -> {
                // Every result entry must be granted, and an empty array counts as not granted.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.needCamera()
                } else {
                    // A false rationale flag right after a denial means the user blocked further
                    // requests.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_NEEDCAMERA)) {
                        target.onCameraPermissionNeverAskAgain()
                    } else {
                        target.onCameraPermissionDenied()
                    }
                }
            }
        }
    }

    /**
     * Handed to the rationale method: proceed asks again, cancel reports the denial.
     */
    private class NeedCameraPermissionRequest(target: FeedbackSubmitActivity) : PermissionRequest {
        /**
         * The request may outlive the activity, so a weak reference is held, and the calls below
         * become no-ops once the activity is gone.
         */
        private val weakTarget = WeakReference(target)

        override fun proceed() {
            val target = weakTarget.get() ?: return
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA)
        }

        override fun cancel() {
            val target = weakTarget.get() ?: return
            target.onCameraPermissionDenied()
        }
    }
}
