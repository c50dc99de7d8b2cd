/*
 * Holds an item view's image and select button, found once when the holder is built; the !! casts
 * throw if either id is missing from the layout.
 */
package com.cylerio.baselib.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.cylerio.base.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemImage: ImageView
    val itemSelecter: ImageButton

    init {
        itemImage = view.findViewById<View>(R.id.id_item_image)!! as ImageView
        itemSelecter = view.findViewById<View>(R.id.id_item_select)!! as ImageButton
    }
}
