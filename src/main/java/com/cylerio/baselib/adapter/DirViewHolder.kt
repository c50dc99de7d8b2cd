/*
 * Looks up the four child views of a folder row once at construction, so binding does not search
 * the layout again.
 */
package com.cylerio.baselib.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.base.R

class DirViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each cast throws if the layout lacks the id or holds a different view type there.
     */
    val itemImage = view.findViewById(R.id.id_dir_item_image) as ImageView
    val nameTv = view.findViewById(R.id.id_dir_item_name) as TextView
    val countTv = view.findViewById(R.id.id_dir_item_count) as TextView
    val dirChoose: ImageView = view.findViewById(R.id.dir_choose) as ImageView
}
