/*
 * Callback the image picker calls when its camera tile at position 0 is tapped.
 */
package com.cylerio.baselib.adapter

interface OnCameraClickListener {

    fun onCameraClick()
}
