/*
 * Generic RecyclerView adapter that keeps an optional mutable list, binds item i by handing it to
 * the holder's data property, and leaves view creation to subclasses through createViewHolder.
 * Click callbacks stored here are passed to each holder only when that holder is created, so they
 * must be registered before the list first lays out its rows.
 */
package com.cylerio.baselib.adapter

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseAdapter<T, H : BaseViewHolder<T>> : RecyclerView.Adapter<H>() {

    /**
     * Assigning replaces the list reference and refreshes every row; null shows zero items.
     */
    var data: MutableList<T>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var clickLambda: ((Int) -> Unit)? = null
    private var longClickLambda: ((Int) -> Boolean)? = null

    fun setOnItemClickListener(l: (Int) -> Unit) {
        clickLambda = l
    }

    fun setOnLongItemClickListener(l: (Int) -> Boolean) {
        longClickLambda = l
    }

    /**
     * Appends into the current list; when data is null nothing is added, but the refresh still
     * runs.
     */
    fun addData(data: List<T>) {
        this.data?.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params while RecyclerView
     * does the attaching.
     */
    fun createView(@LayoutRes resId: Int, parent: ViewGroup): View {
        val inflater = parent.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(resId, parent, false)
    }

    abstract fun createViewHolder(parent: ViewGroup): H


    override fun onBindViewHolder(holder: H, position: Int) {
        holder.data = data?.get(position)
    }

    /**
     * viewType is ignored, so every row uses the one holder type that createViewHolder returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        val holder = createViewHolder(parent)
        clickLambda?.let {
            holder.setOnclickListener(clickLambda!!)
        }

        longClickLambda?.let {
            holder.setOnLongClickListener(longClickLambda!!)
        }

        return holder
    }

    override fun getItemCount() = data?.size ?: 0
}
