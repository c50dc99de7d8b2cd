/*
 * Shows uploaded images in a grid capped at maxCount cells. While fewer than maxCount images are
 * held, it adds a trailing camera cell that triggers onAddClick. Cell clicks are passed to the
 * caller through the three lambdas. Delete and image clicks pass the position read from a view
 * tag.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cylerio.company.R
import com.cylerio.company.widget.SquareImageView

public class ImageGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied from setImages, which replaces its whole content and redraws the grid.
     */
    private val images = mutableListOf<UploadItem>()

    var onAddClick: () -> Unit = {}
    var onDeleteClick: (position: Int) -> Unit = {}
    var onImageClick: (position: Int) -> Unit = {}

    /**
     * Also read by getItemCount and getItemViewType, so a change takes effect on the next redraw.
     */
    var maxCount = 9

    fun setImages(data: List<UploadItem>) {
        images.clear()
        images.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImageUploadViewHolder).bindItem(
                // 判断数据大小 进行添加虚拟数据
                if (images.size >= maxCount || position != itemCount - 1) {
                    images[position]
                } else {
                    UploadItem().apply {
                        status = 2
                        imageRes = R.mipmap.ic_camera
                    }
                })
    }

    override fun getItemCount(): Int {
        return when {
            // More than maxCount images still shows only the first maxCount.
            images.size < maxCount -> images.size + 1
            else -> maxCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ImageUploadViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_image_add, parent, false)

        // Add cells hide the close button and make the whole cell clickable; image cells wire
        // delete and preview instead.
        if (viewType == 1) {
            itemView.findViewById<ImageView>(R.id.close).visibility = View.GONE
            itemView.setOnClickListener { onAddClick() }
        } else {
            itemView.findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
            // The casts need an Int tag on the close view and an Int under the R.string.app_name
            // key on the image view, or they fail.
            itemView.findViewById<ImageView>(R.id.close).setOnClickListener { v ->
                onDeleteClick(v.tag as Int)
            }
            itemView.findViewById<SquareImageView>(R.id.image_view).setOnClickListener { v ->
                onImageClick(v.getTag(R.string.app_name) as Int)
            }
        }
        return ImageUploadViewHolder(itemView)
    }

    // 1 marks the trailing "add" cell, 2 an image cell
    override fun getItemViewType(position: Int): Int {
        return if (images
                        .size < maxCount && position == itemCount - 1)
            1 else 2
    }

}
