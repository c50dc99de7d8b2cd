/*
 * Grid of pickable images with a camera tile first; selection state is kept in each PickImage's
 * isSelect flag and read back through selectImageList. Binding loads the thumbnail, reflects
 * isSelect and installs a click handler. That handler enforces maxSelectSize, toggles the item,
 * then notifies onSelectOneImageListener in single-pick mode and always calls the selectLisenter
 * constructor callback. Layout resource ids double as view types, so onCreateViewHolder inflates
 * whichever layout getItemViewType returned.
 */
package com.cylerio.baselib.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.R
import com.cylerio.baselib.helper.PickImage

class ImagePickerAdapter(val list: List<PickImage>,val selectLisenter :()->Unit = {}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var onCameraClickListener: OnCameraClickListener? = null

    var onSelectOneImageListener: OnSelectOneImageListener? = null

    // Upper bound on selected images; a value of 1 also switches on the single-image callback.
    var maxSelectSize = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only image rows bind here; the camera holder needs no data.
        if (holder is ViewHolder) {
            Glide.with(holder.itemImage.context)
                    .load(list[position].path)
                    .thumbnail(0.1f)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default)
                            .fallback(R.drawable.icon_default))
                    .into(holder.itemImage)
            holder.itemSelecter.isSelected = list[position].isSelect
            holder.itemImage.setOnClickListener {
                // Example: with maxSelectSize 2 and two paths selected, tapping a third image
                // shows the limit toast and changes nothing, while tapping a selected one passes
                // the check and deselects it.
                if (selectImageList.size >= maxSelectSize && !selectImageList.contains(list[position].path)) {
                    Toast.makeText(holder.itemImage.context,
                            "最多只能选择${maxSelectSize}张图片", Toast.LENGTH_SHORT).show()
                } else {
                    // The view state and the model flag are flipped together, so they stay in step
                    // without a rebind.
                    holder.itemSelecter.isSelected = !holder.itemSelecter.isSelected
                    list[position].isSelect = !list[position].isSelect
                }
                // Fires on every tap in single mode, even when the tap was refused or deselected
                // the image.
                if (maxSelectSize == 1) {
                    onSelectOneImageListener?.onSelectOneImage(list[position].path)
                }
                // Called after every tap, refused or not.
                selectLisenter()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The view type is a layout id, so it can be inflated directly.
        if (i == R.layout.item_pick_camera) {
            var view = View.inflate(parent.context, i, null)
            view.setOnClickListener {
                onCameraClickListener?.onCameraClick()
            }
            return CameraViewHolder(view)
        } else {
            var view = View.inflate(parent.context, i, null)
            return ViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Position 0 always takes the camera layout, whatever list[0] holds.
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_pick_camera else R.layout.item_image_picker
    }

    // Recomputed on each access by filtering the whole list, so every tap that reads it costs a
    // full pass.
    val selectImageList: List<String>
        get() {
            return list.filter { it.isSelect }.map { it.path }
        }

}
