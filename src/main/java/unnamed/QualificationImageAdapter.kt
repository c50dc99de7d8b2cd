/*
 * Shows a list of image address strings, creating each QualificationImageViewHolder from
 * item_qualification_img; the holder does the binding.
 */
package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.company.R

/**
 * 图片资质
 */
class QualificationImageAdapter : BaseAdapter<String, QualificationImageViewHolder>() {
    override fun createViewHolder(parent: ViewGroup): QualificationImageViewHolder {
        return QualificationImageViewHolder(createView(R.layout.item_qualification_img, parent))
    }


}
