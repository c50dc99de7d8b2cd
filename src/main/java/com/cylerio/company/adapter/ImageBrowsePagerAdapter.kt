/*
 * Shows a swipeable gallery built from a list of ImageBrowse entries. instantiateItem inflates one
 * zoomable PhotoView page per position, loads its url with Glide, adds it to the pager container
 * and returns the page view itself as the key. isViewFromObject matches on that view, and
 * destroyItem removes it. Taps on a photo are passed with their position to an optional
 * OnImageClickListener.
 */
package com.cylerio.company.adapter

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.github.chrisbanes.photoview.PhotoView
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.bumptech.glide.request.RequestOptions

/**
 * 备注：图片浏览
 */
class ImageBrowsePagerAdapter(private val imageUrls: List<ImageBrowse>) : PagerAdapter() {

    /**
     * Null until setOnImageClickListener is called; taps before that call are ignored.
     */
    private var onImageClickListener: OnImageClickListener? = null

    fun setOnImageClickListener(onImageClickListener: OnImageClickListener) {
        this.onImageClickListener = onImageClickListener
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // This works because instantiateItem returns the inflated page view as its key object.
        return view == any
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // Undoes the addView in instantiateItem when the pager drops a page.
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching, because the view is added to the container explicitly below
        // at match-parent size.
        val containerView = LayoutInflater.from(container.context).inflate(R.layout.item_image_browse, container, false)
        val photoView = containerView.findViewById<View>(R.id.photo_view) as PhotoView

        photoView.setOnPhotoTapListener(object : OnPhotoTapListener {
            // position is captured when the page is created, so the callback reports that page's
            // index.
            override fun onPhotoTap(imageView: ImageView?, x: Float, y: Float) {
                if (onImageClickListener != null) {
                    onImageClickListener?.onImageClick(position)
                }
            }

        })
        Glide.with(photoView.context).load(imageUrls[position].url).thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(com.cylerio.base.R.drawable.icon_default)
                    error(com.cylerio.base.R.drawable.icon_default)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(photoView)
        // The pager requires instantiateItem to add the page itself before returning its key.
        container.addView(containerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return containerView
    }

    /**
     * Implemented by the host to react to a tap on the page at the given position.
     */
    interface OnImageClickListener {
        fun onImageClick(position:Int)
    }
}
