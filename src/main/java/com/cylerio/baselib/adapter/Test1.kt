/*
 * A generic RecyclerView adapter that always reports zero items and does nothing when binding, so
 * no rows are ever shown.
 */
package com.cylerio.baselib.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

class Test1<T: RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    override fun onBindViewHolder(t: T, position: Int) {
        
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): T {
        return null as T
    }

    override fun getItemCount(): Int {
        return 0
    }
}
