/*
 * A three-column GridView that shows at most the first three image URLs as square thumbnails
 * loaded by Glide. When there are more than three images, the third cell shows a "共N张" total-count
 * label. setData copies the list into data, which then fills the ImageAdapter's own item list.
 * getData reads the adapter's list back.
 */
package com.cylerio.company.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.company.R
import unnamed.DensityUtils
import unnamed.buildSquareUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ThreeImageView : GridView {
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        numColumns = 3
        isVerticalScrollBarEnabled = false
        isHapticFeedbackEnabled = false
        horizontalSpacing = DensityUtils.dpToPx(getContext(), 5)
        // The private adapter property shadows GridView's, so later casts go through it.
        adapter = ImageAdapter()
        setAdapter(adapter)
        // A transparent selector hides the press highlight.
        selector = ColorDrawable(resources.getColor(R.color.transparent))
    }


    fun setData(list: List<String>) {
        data.clear()
        data.addAll(list)
        (adapter as ImageAdapter).setItems(data)
    }

    fun getData(): List<String> = (adapter as ImageAdapter).getItems()

    inner class ImageAdapter : BaseAdapter() {
        private val items = mutableListOf<String>()

        override fun getItem(position: Int): Any = getUrl(position)

        // Every item reports id 0.
        override fun getItemId(position: Int): Long = 0

        fun setItems(list: List<String>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun getItems(): List<String> = items

        // Inflates a new cell on every call without reusing convertView. The image view's tag
        // under R.string.app_name holds the position.
        @SuppressLint("ViewHolder", "SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val inflater = LayoutInflater.from(parent!!.context)
            val mView = inflater.inflate(R.layout.item_three_image_view, parent, false)

            val imageView = mView.findViewById<ImageView>(R.id.iv_image)
            val remainNum = mView.findViewById<TextView>(R.id.tv_photo)
            val url = getUrl(position)
            imageView.setTag(R.string.app_name, position)
            val imageUrl = buildSquareUrl(url)
            val defaultId = com.cylerio.base.R.drawable.icon_default
            val errorDefaultId = com.cylerio.base.R.drawable.icon_default
            val fallbackDefaultId = com.cylerio.base.R.drawable.icon_default
            Glide.with(imageView.context)
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        placeholder(defaultId)
                        error(errorDefaultId)
                        fallback(fallbackDefaultId)
                    })
                    .into(imageView)
            remainNum.text = "共${getDataSize()}张"
            // With five URLs, cells 0–2 show, and only cell 2 shows "共5张".
            remainNum.visibility = if (position == 2 && getDataSize() > 3) View.VISIBLE else View.GONE

            return mView
        }

        fun getUrl(position: Int) = items[position]


        private fun getDataSize() = items.size

        override fun getCount(): Int {
            // Caps the grid at three cells no matter how many URLs are held.
            return if (items.size <= 3) items.size else 3
        }
    }

    /**
     * An intermediate copy that only setData uses. It is initialised before the constructor body
     * runs.
     */
    private val data = mutableListOf<String>()
    private lateinit var adapter: ImageAdapter
}
