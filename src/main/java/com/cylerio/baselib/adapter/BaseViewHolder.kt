/*
 * Base holder that renders whatever item is assigned to data and reports clicks as the holder's
 * current adapter position.
 */
package com.cylerio.baselib.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseViewHolder<T>(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each assignment, including null, calls initData with the new value.
     */
    var data: T? = null
        set(value) {
            field = value
            initData(data)
        }

    abstract fun initData(data: T?)

    fun setOnclickListener(click: (Int) -> Unit) {
        itemView.setOnClickListener {
            // Skips clicks while the holder has no valid position, such as during removal.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                click(adapterPosition)
            }
        }
    }

    fun setOnLongClickListener(click: (Int) -> Boolean) {
        itemView.setOnLongClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                click(adapterPosition)
            }
            // Always returns false, so the long press is reported as not consumed.
            false
        }
    }
}
