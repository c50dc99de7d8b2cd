/*
 * List adapter for wallet bill types: setData replaces the whole list and refreshes, and getView
 * recycles rows through a ViewHolder kept in the view tag, coloring checked types with main_color
 * and others with color_333333.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.WalletBillType

class WalletTypeAdapter : BaseAdapter() {

    val types = mutableListOf<WalletBillType>()

    override fun getItem(position: Int): Any = getType(position)

    fun setData(data: List<WalletBillType>) {
        types.clear()
        types.addAll(data)
        notifyDataSetChanged()
    }

    fun getType(position: Int): WalletBillType {
        return types[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            // Inflated with a null root, so layout params declared on the row's root element are
            // ignored.
            view = LayoutInflater.from(parent?.context).inflate(R.layout.adapter_wallet_type_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val viewHolder = holder

        val item = getType(position)
        viewHolder.tagView.text = item.text
        // The bound WalletBillType is stored on the label view so it can be read back from that
        // view.
        viewHolder.tagView.tag = item
        if (item.isCheck) {
            //获取颜色
            val color = parent?.resources?.getColor(R.color.main_color) ?: Color.BLACK
            viewHolder.tagView.setTextColor(color)
        } else {
            val color = parent?.resources?.getColor(R.color.color_333333) ?: Color.BLACK
            viewHolder.tagView.setTextColor(color)
        }
        return view
    }

    inner class ViewHolder(view: View) {
        var tagView: TextView = view.findViewById(R.id.billTypeTag)
            private set
    }

    /**
     * Ids come from each item's hashCode.
     */
    override fun getItemId(position: Int): Long = types[position].hashCode().toLong()

    override fun getCount(): Int = types.size
}
