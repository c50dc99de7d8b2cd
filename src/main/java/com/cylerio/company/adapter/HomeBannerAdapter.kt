/*
 * Shows ad images in a RecyclerView. setData replaces the whole list and redraws it,
 * onBindViewHolder loads each image with Glide, and a tap hands the item's adapter position to
 * onItemClickListener, which can look the item up in data.
 */
package com.cylerio.company.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem

/**
 * 首页横向轮播广告（item_home_ads_banner）：每项一张图，点击时把位置交给 [onItemClickListener]。
 */
class HomeBannerAdapter : RecyclerView.Adapter<HomeBannerAdapter.BannerHolder>() {

    /**
     * Public so a click handler can map the reported position back to its AdsItem.
     */
    val data: MutableList<AdsItem> = mutableListOf()

    var onItemClickListener: ((Int) -> Unit)? = null

    /**
     * Replaces the old items entirely; an empty list leaves no items.
     */
    fun setData(list: List<AdsItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder =
            BannerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_ads_banner, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.adsImageView)
        // thumbnail(0.1f) first shows a version at a tenth of the size, and the default icon
        // covers both the load and a failed load.
        Glide.with(imageView.context).load(data[position].images).thumbnail(0.1f)
                .apply(RequestOptions().placeholder(com.cylerio.base.R.drawable.icon_default)
                        .error(com.cylerio.base.R.drawable.icon_default))
                .into(imageView)
        // The position is read at click time rather than taken from the bound position, so it
        // follows moved items, and it can be RecyclerView.NO_POSITION (-1) during a layout change.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(holder.adapterPosition) }
    }

    class BannerHolder(view: View) : RecyclerView.ViewHolder(view)
}
