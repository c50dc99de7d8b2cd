/*
 * Lists people who can take an order, with single selection kept in each OrderPossessor's
 * isSelected flag. selectPosition sets the flag, getSelectedPossessor reads it back, and the
 * holder draws the radio icon from it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderPossessor

import kotlinx.android.synthetic.main.item_accept_person.view.*

class PossessorAdapter : BaseAdapter<OrderPossessor, BaseViewHolder<OrderPossessor>>() {

    override fun createViewHolder(inflater: ViewGroup): PossessorViewHolder {
        return PossessorViewHolder(
            createView(R.layout.item_accept_person, inflater)
        )
    }

    // Sets the flag at pos and clears all others. Only the flags change, and rows show this when
    // they are next bound. An out-of-range pos leaves nothing selected, and null data does
    // nothing.
    fun selectPosition(pos: Int) {
        data?.forEachIndexed { index, possessor ->
            possessor.isSelected = index == pos
        }
    }

    fun getSelectedPossessor(): OrderPossessor? {
        return data?.let {
            return@let it.find { possessor -> possessor.isSelected }
        }
    }

    /**
     * ViewHolder
     */
    inner class PossessorViewHolder(itemView: View) : BaseViewHolder<OrderPossessor>(itemView) {
        override fun initData(data: OrderPossessor?) {
            bindPossessor(data)
        }

        private fun bindPossessor(possessor: OrderPossessor?) {
            possessor?.let {
                // A name X with position Y shows X(Y), and a null or empty position shows just X.
                itemView.personTv.text = "${it.name}${if (it.position.isNullOrEmpty()) "" else "(" + it.position + ")"}"
                itemView.radioIv.isSelected = it.isSelected
            }
        }
    }
}
