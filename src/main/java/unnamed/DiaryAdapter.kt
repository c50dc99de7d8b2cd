/*
 * Creates owner diary rows by inflating adapter_owner_diary_item and handing the view to
 * OwnerDiaryViewHolder, which does the binding.
 */
package unnamed

import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.company.R

class DiaryAdapter : BaseAdapter<Any, OwnerDiaryViewHolder>() {

    /**
     * Defaults to a callback that does nothing.
     */
    var onAction: (position: Int,viewType: Int) -> Unit = { _: Int,int:Int -> }

    override fun createViewHolder(inflater: ViewGroup): OwnerDiaryViewHolder {
        val view = createView(R.layout.adapter_owner_diary_item, inflater)
        return OwnerDiaryViewHolder(view)
    }
}
