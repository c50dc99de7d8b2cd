package unnamed

import permissions.dispatcher.PermissionRequest

/**
 * A pending camera/storage permission request for one image upload grid (what PermissionsDispatcher
 * would generate): proceed asks again, cancel reports the denial, and openImageUpload runs the
 * picker once everything is granted.
 */
interface ImagePermissionRequest : PermissionRequest {
    fun requestPermission()

    fun onPermissionDenied()

    fun openImageUpload()

    /**
     * proceed and cancel go to the grid's own methods, so an implementer writes only the three
     * above.
     */
    override fun proceed() = requestPermission()

    override fun cancel() = onPermissionDenied()
}
