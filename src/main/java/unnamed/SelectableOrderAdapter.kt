/*
 * Abstract adapter that adds multi-select to OrderList items. It flips each item's isSelected
 * flag, then refreshes the whole list; subclasses provide the view holders.
 */
package unnamed

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.model.bean.OrderList

abstract class SelectableOrderAdapter : BaseAdapter<OrderList, BaseViewHolder<OrderList>>() {

    /**
     * 全选/取消全选
     */
    fun toggleSelectAll() {
        // Checked once before the loop: if every item is selected, all become unselected, and
        // otherwise all become selected.
        val allSelected = isAllSelected()
        data?.forEach {
            it.isSelected = !allSelected
        }
        notifyDataSetChanged()
    }

    /**
     * 选中/取消选中[position]位置的订单项
     */
    fun toggleSelected(position: Int) {
        // Inverts the flag at position; a position outside the list throws from get.
        data?.get(position)?.isSelected = data?.get(position)?.isSelected?.not() ?: false

        notifyDataSetChanged()
    }


    /**
     * 获取被选中订单项的订单编号
     * @return 订单编号列表
     */
    fun getSelectedOrderIds(): List<String> {
        val seletedIds = mutableListOf<String>()
        data?.forEach {
            if (it.isSelected) {
                // The ids come back in list order.
                seletedIds.add(it.orderId)
            }
        }


        return seletedIds

    }

    /**
     * 是否全选
     */
    fun isAllSelected(): Boolean {
        // An empty list returns false, and the first unselected item ends the check early.
        if (data?.isEmpty() == true) return false
        data?.forEach {
            if (!it.isSelected) return false
        }
        return true
    }
}
