/*
 * Binds a hot feedback entry into its row by writing its type name in square brackets before its
 * title, so type A and title B give "[A]B". A null entry leaves the row unchanged.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedbackHot

class FeedbackHotViewHolder(view:View) : BaseViewHolder<FeedbackHot>(view) {

    override fun initData(data:FeedbackHot?){
        bindHot(data)
    }

    fun bindHot(entity: FeedbackHot?) {
        if (entity != null) {
            (view.findViewById(R.id.problem_title) as TextView).text =
                "[" + entity.feed_type_name + "]" + entity.title
        }
    }
}
