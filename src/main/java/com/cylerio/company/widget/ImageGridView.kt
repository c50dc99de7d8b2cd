/*
 * Shows picked images in a four-column grid that does not scroll on its own, followed by a camera
 * tile for adding more while there is room. setImagesData turns paths into GridImageBean entries,
 * then either caps them at maxSize or appends the camera tile, and hands a copy to the inner
 * ImageAdapter. The adapter builds each cell and sends taps on the image or the delete icon to the
 * registered OnImageClickListener, telling it whether the camera tile was tapped. imagePathList
 * and canSelectCount read from the adapter's copy, not from images.
 */
package com.cylerio.company.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.company.R
import com.cylerio.base.R as BaseR
import unnamed.DensityUtils
import unnamed.GridImageBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ImageGridView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {


    /**
     * Null until set, and while it is null, taps are ignored.
     */
    private var imageClickListener: OnImageClickListener? = null


    fun setOnImageClickListener(onImageClickListener: OnImageClickListener) {
        imageClickListener = onImageClickListener
    }


    /**
     * 允许添加图片的最大个数
     */
    var maxSize = 9

    /**
     * GridView适配器
     */
    private val adapter = ImageAdapter()

    /**
     * 图片列表
     */
    private var images: MutableList<GridImageBean> = ArrayList()

    /**
     * Starts with only the camera tile, so an empty grid still offers a way to add images.
     */
    init {
        // GridView适配器
        setAdapter(adapter)

        // 基本设置
        setNumColumns(4)// 列数
        setVerticalScrollBarEnabled(false)// 是否垂直滚动条
        setHapticFeedbackEnabled(false)// 是否反馈
        horizontalSpacing = DensityUtils.dp2px(getContext(), 5)
        verticalSpacing = DensityUtils.dp2px(getContext(), 5)

        // 附加初始数据
        images = ArrayList()
        val defaultImage =
                GridImageBean(R.mipmap.ic_camera, "", "")
        images.add(defaultImage)
        adapter.setItems(images)
    }

    /**
     * 测量时展开全部高度，不在内部滚动
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE shr 2 is the
        // largest size that still fits beside it.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST))
    }

    /**
     * 提供合成好的图片数据给外界设置
     *
     * @param imagesData 图片路径列表
     */
    fun setImagesData(imagesData: List<String>?) {
        // A null list leaves the grid unchanged; an empty one leaves just the camera tile.
        if (imagesData == null) {
            return
        }
        images.clear()
        // 将图片路径列表转化为GridImageBean列表
        for (imagePath in imagesData) {
            val imageBean = GridImageBean()
            imageBean.imagePath = imagePath
            images.add(imageBean)
        }
        val size = images.size
        // Example with maxSize 9: ten paths keep the first nine with no camera tile, nine paths
        // also get no camera tile, and five paths get five cells plus the camera tile.
        if (size >= maxSize) {
            images = images.subList(0, maxSize)
        } else {
            val defaultImage = GridImageBean()
            defaultImage.imageResId = R.mipmap.ic_camera
            images.add(defaultImage)
        }
        adapter.setItems(images)
    }

    /**
     * 提供获取图片路径列表的接口
     *
     * @return 图片路径列表
     */
    val imagePathList: List<String>
        get() =
            adapter.getItems()
                    .filter { it.imagePath.isNotEmpty() }
                    .map { it.imagePath }

    /**
     * Subtracts from maxSize the number of cells whose imageResId is 0, the camera tile having a
     * nonzero id; if three image cells have 0, maxSize 9 gives 9 - 3 = 6.
     */
    val canSelectCount: Int
        get() {
            val count = adapter.getItems().count { it.imageResId == 0 }
            return maxSize - count
        }

    /**
     * GridView的适配器
     */
    inner class ImageAdapter : BaseAdapter(), View.OnClickListener {

        private val items: MutableList<GridImageBean> = ArrayList()

        /**
         * Copies the list rather than keeping it, then redraws; later changes to the caller's list
         * show only after another call.
         */
        fun setItems(list: List<GridImageBean>) {
            this.items.clear()
            this.items.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Returns the adapter's own list, which imagePathList and canSelectCount read.
         */
        fun getItems(): List<GridImageBean> {
            return items
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return getItemAt(position)
        }

        fun getItemAt(position: Int): GridImageBean {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            // All cells report id 0.
            return 0
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A fresh cell is inflated on every call and convertView is not reused, so each cell's
            // tags and listeners are set anew.
            val view = LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.layout_image_add, parent, false)
            val ivImage = view.findViewById<ImageView>(R.id.iv_upload)
            val ivDelete = view.findViewById<ImageView>(R.id.iv_delete)
            val tvPhoto = view.findViewById<TextView>(R.id.tv_photo)
            val image = getItemAt(position)
            // 给数据
            ivImage.setTag(R.string.app_name, position)
            // Both views carry the cell position under the R.string.app_name key, which onClick
            // reads back to find the bean.
            ivDelete.setTag(R.string.app_name, position)
            // 给事件
            ivImage.setOnClickListener(this)
            ivDelete.setOnClickListener(this)
            // 给图片
            val placeholder = BaseR.drawable.icon_default
            // A remote imageUrl takes priority over a local imagePath; a cell with neither is
            // drawn from imageResId as the camera tile, with the delete icon hidden and the photo
            // label shown.
            if (image.imageUrl.isNotEmpty()) {
                val url = image.imageUrl
                ivDelete.visibility = View.VISIBLE
                tvPhoto.visibility = View.GONE
                val options = RequestOptions()
                        .placeholder(placeholder)
                        .error(R.mipmap.ic_camera)
                        .fallback(placeholder)
                // thumbnail(0.1f) shows a tenth-size version while the full image loads; errors
                // show the camera icon, and a null source shows the placeholder.
                Glide.with(ivImage.context).load(url).thumbnail(0.1f).apply(options).into(ivImage)
            } else if (image.imagePath.isNotEmpty()) {
                val url = image.imagePath
                ivDelete.visibility = View.VISIBLE
                tvPhoto.visibility = View.GONE
                val options = RequestOptions()
                        .placeholder(placeholder)
                        .error(R.mipmap.ic_camera)
                        .fallback(placeholder)
                Glide.with(ivImage.context).load(url).thumbnail(0.1f).apply(options).into(ivImage)
            } else {
                val id = image.imageResId
                ivDelete.visibility = View.GONE
                tvPhoto.visibility = View.VISIBLE
                val options = RequestOptions()
                        .placeholder(placeholder)
                        .error(R.mipmap.ic_camera)
                        .fallback(placeholder)
                Glide.with(ivImage.context).load(id).thumbnail(0.1f).apply(options).thumbnail(0.1f)
                        .into(ivImage)
            }

            return view
        }

        @Instrumented
        override fun onClick(view: View) {
            // The analytics SDK's click hook runs before the handling below.
            VdsAgent.onClick(this, view)
            val position = view.getTag(R.string.app_name) as Int
            val imageBean = getItemAt(position)
            when (view.id) {
                R.id.iv_upload -> {
                    // A nonzero imageResId marks the camera tile, which the listener receives as
                    // clickAdd = true.
                    val isAddImage = imageBean.imageResId != 0
                    imageClickListener?.onItemClick(this@ImageGridView, imageBean, position, isAddImage)
                }
                // Only image cells show the delete icon, since getView hides it on the camera
                // tile.
                R.id.iv_delete -> imageClickListener?.onItemDelete(this@ImageGridView, imageBean,
                        position)
            }
        }
    }

    /**
     * Both callbacks pass the grid itself, so one listener can tell several grids apart.
     */
    interface OnImageClickListener {
        /**
         * 点击图片的监听
         */
        fun onItemClick(view: ImageGridView, bean: GridImageBean, position: Int, clickAdd: Boolean)

        /**
         * 点击删除按钮的监听
         */
        fun onItemDelete(view: ImageGridView, bean: GridImageBean, position: Int)
    }

}
