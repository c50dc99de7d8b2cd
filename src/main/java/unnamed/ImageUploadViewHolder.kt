/*
 * Binds one UploadItem into a grid cell: either a drawable resource shown with the status label
 * hidden, or a remote image whose status label reflects upload state. Images load through Glide
 * with the same default icon as placeholder, error and fallback image.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.widget.SquareImageView

class ImageUploadViewHolder(view: View) : BaseViewHolder<UploadItem>(view) {
    /**
     * Null data is passed through; bindItem then leaves the views as they were.
     */
    override fun initData(data: UploadItem?) {
        bindItem(data)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(item: UploadItem?) {
        if (item != null) {
            // A non-zero imageRes takes precedence over imageUrl, and in this branch the position
            // tags are not refreshed.
            if (item.imageRes != 0) {
                view.findViewById<SquareImageView>(R.id.image_view).apply {
                    Glide.with(context)
                        .load(item.imageRes)
                        .thumbnail(0.1f)
                        .apply(RequestOptions().placeholder(R.drawable.icon_default).error(R.drawable.icon_default).fallback(R.drawable.icon_default))
                        .thumbnail(0.1f)
                        .into(this)
                }
                view.findViewById<TextView>(R.id.uploadStatus).visibility = View.GONE
            } else {// 图片
                // Both tags hold the current adapter position so it can be read back from the
                // close button or the image view.
                view.findViewById<ImageView>(R.id.close).tag = adapterPosition
                view.findViewById<SquareImageView>(R.id.image_view).setTag(R.string.app_name, adapterPosition)

                view.findViewById<SquareImageView>(R.id.image_view).apply {
                    Glide.with(context)
                        .load(item.imageUrl)
                        .thumbnail(0.1f)
                        .apply(RequestOptions().placeholder(R.drawable.icon_default).error(R.drawable.icon_default).fallback(R.drawable.icon_default))
                        .into(this)
                }
                // Status 1 with progress 45 shows 上传进度45%; status 2 hides the label, and any other
                // value leaves it as the previous bind set it.
                when (item.status) {
                    0 -> {
                        view.findViewById<TextView>(R.id.uploadStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.uploadStatus).text = "准备上传"
                    }
                    1 -> {
                        view.findViewById<TextView>(R.id.uploadStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.uploadStatus).text = "上传进度" + item.progress + "%"
                    }
                    2 -> {
                        view.findViewById<TextView>(R.id.uploadStatus).visibility = View.GONE
                    }
                    3 -> {
                        view.findViewById<TextView>(R.id.uploadStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.uploadStatus).text = "上传失败，点击重试！"
                    }
                }
            }
        }
    }

}
