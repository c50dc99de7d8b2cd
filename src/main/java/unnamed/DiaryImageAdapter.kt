/*
 * Supplies rows for a list-style AdapterView, each showing one DiaryImg as an optional image,
 * optional text, a triangle marker and a divider. setImages replaces the backing list and requests
 * a redraw. getView then inflates a row or reuses one, keeping its DiaryImageViewHolder in the
 * row's tag, and binds the item. It also stores the row position as a keyed tag on the image and
 * re-comment views, so the click lambdas can pass that position to imageClickListener or
 * commentClickListener, which do nothing by default.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.DiaryImg

class DiaryImageAdapter : BaseAdapter() {

    /**
     * Both listeners are read when a click happens, not when a row is bound, so assigning a new
     * lambda also affects rows already on screen.
     */
    var imageClickListener: (Int) -> Unit = {}
    var commentClickListener: (Int) -> Unit = {}

    /**
     * The adapter keeps its own list; setImages copies the caller's elements in, so later changes
     * to the caller's list don't reach the rows.
     */
    private val images = mutableListOf<DiaryImg>()

    fun setImages(value: List<DiaryImg>) {
        images.clear()
        images.addAll(value)
        notifyDataSetChanged()
    }

    inner class DiaryImageViewHolder(val itemView: View) {
        fun bind(item: DiaryImg){
            // Rows are recycled, so each branch sets the image visibility explicitly; otherwise a
            // hidden image from an earlier item would stay hidden.
            if (item.img_url.isNullOrBlank()) {
                itemView.findViewById<ImageView>(R.id.diaryImageView).visibility = View.GONE
            } else {
                // Image is 304/360 of the screen width with a 304:183 aspect ratio
                var imageWidth = (getScreenWidth(App.mAppContext) / 360f * 304f).toInt()
                // On a 1080-pixel-wide screen this gives 1080 / 360 * 304 = 912 wide and 912 / 304
                // * 183 = 549 high; these sizes only go into buildResizedUrl and are not applied
                // to the view.
                var imageHeight = (imageWidth / 304f * 183f).toInt()
                val imageView = itemView.findViewById<ImageView>(R.id.diaryImageView)
                // Glide first shows a tenth-size thumbnail, and shows the default icon while
                // loading, on a failed load and when the model is null.
                Glide.with(imageView!!.context)
                        .load(buildResizedUrl(item.img_url, imageWidth, imageHeight))
                        .thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(R.drawable.icon_default)
                            error(R.drawable.icon_default)
                            fallback(R.drawable.icon_default)
                        })
                        .into(imageView)
                itemView.findViewById<ImageView>(R.id.diaryImageView).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.imageReComment).visibility = View.GONE
            if (item.txt.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.imageContent).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.imageContent).text = item.txt
                itemView.findViewById<TextView>(R.id.imageContent).visibility = View.VISIBLE
            }
            // The triangle shows only when both text and image are present; an item with only an
            // image or only text hides it.
            if (item.txt.isNullOrBlank() || item.img_url.isNullOrBlank()) {
                itemView.findViewById<ImageView>(R.id.imageTriangle).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.imageContent).text = item.txt
                itemView.findViewById<ImageView>(R.id.imageTriangle).visibility = View.VISIBLE
            }
        }

        fun setLineVisible(visible: Boolean) {
            itemView.findViewById<View>(R.id.imageLine).visibility = if (visible) View.VISIBLE else View.GONE
        }

    }

    override fun getItem(position: Int): DiaryImg {
        return images[position]
    }

    override fun getItemId(p0: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun getView(p0: Int, view: View?, group: ViewGroup?): View {
        // A recycled row already carries its holder in its tag, so views are inflated only when
        // the list has no row to reuse.
        var viewHolder: DiaryImageViewHolder
        var rowView: View
        if (view == null) {
            rowView = LayoutInflater.from(group!!.context).inflate(R.layout.item_diary_content_image,group,false)
            viewHolder = DiaryImageViewHolder(rowView)
            rowView.tag = viewHolder
        } else {
            rowView = view
            viewHolder = rowView.tag as DiaryImageViewHolder
        }
        val item = getItem(p0)
        viewHolder.bind(item)
        // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        viewHolder.setLineVisible(p0 != count - 1)
        // The position is stored on the views so the click listeners can report it
        viewHolder.itemView.findViewById<ImageView>(R.id.diaryImageView).setTag(R.string.app_name, p0)
        viewHolder.itemView.findViewById<TextView>(R.id.imageReComment).setTag(R.string.app_name, p0)
        // The listeners read the tag at click time, so a recycled view reports the position of its
        // most recent bind.
        viewHolder.itemView.findViewById<ImageView>(R.id.diaryImageView).setOnClickListener {
            val position = it.getTag(R.string.app_name) as Int
            imageClickListener.invoke(position)
        }
        viewHolder.itemView.findViewById<TextView>(R.id.imageReComment).setOnClickListener {
            val position = it.getTag(R.string.app_name) as Int
            commentClickListener.invoke(position)
        }
        return rowView
    }
}
