/*
 * Lists media folders with a thumbnail, a name and a count, and marks the selected one. Each row's
 * position is stored in its view tag at bind time. The click handler, created once per view, reads
 * that tag, tells onDirSelectListener, then sets isSelect true only for that folder and redraws
 * all rows. The selection therefore lives in the LocalMediaFolder objects themselves, not in the
 * adapter.
 */
package com.cylerio.baselib.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.R
import com.cylerio.baselib.utils.image.LocalMediaFolder

class DirPickerAdapter(val list: List<LocalMediaFolder>)
    : RecyclerView.Adapter<DirViewHolder>() {

    var onDirSelectListener: OnDirSelectListener? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DirViewHolder, i: Int) {
        val dir = list[i]
        holder.nameTv.text = dir.name
        // Shows the image count followed by a fixed unit suffix.
        holder.countTv.text = dir.imageNum.toString() + "张"
        // thumbnail(0.1f) first shows a tenth-resolution version; the same default icon covers
        // loading, failure and a null model.
        Glide.with(holder.itemImage.context)
                .load(dir.firstImagePath ?: "")
                .thumbnail(0.1f)
                .apply(RequestOptions()
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .fallback(R.drawable.icon_default))
                .into(holder.itemImage)
        // Refreshed on every bind because recycled views move between positions; the click handler
        // relies on it.
        holder.itemView.setTag(i)
        holder.dirChoose.visibility = if (dir.isSelect) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DirViewHolder {
        val view = View.inflate(viewGroup.context, R.layout.item_picker_dir, null)
        // the bound position is kept in the item view's tag
        view.setOnClickListener({ v ->
            val index = v.getTag() as Int
            // The listener is told before the selection flags change, so it still sees the
            // previous isSelect values.
            onDirSelectListener?.onDirSelected(list[index])
            // Example: clicking index 2 of four folders leaves only folder 2 with isSelect true.
            list.forEach {
                it.isSelect = list.indexOf(it) == index
            }
            notifyDataSetChanged()
        })
        return DirViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
