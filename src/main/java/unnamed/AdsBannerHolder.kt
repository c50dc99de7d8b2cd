/*
 * Binds one ads item to a banner page: createView makes a center-cropped ImageView and keeps it,
 * then UpdateUI loads the item's images into that view with Glide, showing the empty-banner
 * drawable while loading or when images is null.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class AdsBannerHolder : Holder<AdsItem> {

    private var imageView: ImageView? = null

    /**
     * Must run before UpdateUI, whose imageView!! would throw if this view had never been created.
     */
    override fun createView(context: Context): View {
        imageView = ImageView(context)
        imageView!!.setScaleType(ImageView.ScaleType.CENTER_CROP)
        return imageView!!
    }

    override fun UpdateUI(context: Context, position: Int, data: AdsItem) {
        val images = data.images
        // 加载横幅图片，空图作为占位/出错显示
        val options = RequestOptions.placeholderOf(R.mipmap.ic_empty_banner)
                .fallback(R.mipmap.ic_empty_banner)
                .placeholder(R.mipmap.ic_empty_banner)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(images)
                .into(imageView!!)
    }
}
