/*
 * Holder with no fields for the camera cell that ImagePickerAdapter shows at position 0.
 */
package com.cylerio.baselib.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class CameraViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
