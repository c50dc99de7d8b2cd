/*
 * Loads the bound string, passed through orDefaultImageUrl, into the RoundImageView. A null item
 * leaves the view unchanged.
 */
package unnamed

import android.view.View
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.widget.RoundImageView

class QualificationImageViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

    override fun initData(s: String?) {
        s?.let {
            itemView.findViewById<RoundImageView>(R.id.quaImg).load(it.orDefaultImageUrl())
        }
    }
}
