/*
 * Supplies area choices to a list-style view. setData replaces the list and asks for a redraw, and
 * getView inflates a new TextView row on each call. Each row is marked selected from the area's
 * isCheck flag.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumBaseData

class AreaAdapter : BaseAdapter() {

    /**
     * The private setter sends every replacement through setData, which also notifies observers.
     * The list starts empty, so getCount returns 0 until setData is called.
     */
    var areas: List<AcceptOrderNumBaseData.Area>? = ArrayList()
        private set

    fun setData(data: List<AcceptOrderNumBaseData.Area>) {
        areas = data
        notifyDataSetChanged()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is never reused, which is why the ViewHolder lint warning is suppressed;
        // each call inflates a fresh row.
        val layout = LayoutInflater.from(parent?.context).inflate(R.layout.item_accept_order_area2, parent, false)
        val textView = layout as? TextView
        if (textView != null) {
            val area = areas!![position]
            textView.text = area.areaName
            textView.isSelected = area.isCheck
        }
        return textView!!
    }

    override fun getItem(position: Int): Any {
        return areas!![position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        // A null list counts as zero rows.
        return areas?.size ?: 0
    }

}
