/*
 * Supplies an AdapterView with one TextView row per string; setItems replaces the list and
 * refreshes the view.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.company.R

/**
 * 服务管理Adapter
 */
class ServerManagerAdapter : BaseAdapter() {

    private var items: List<String>? = ArrayList()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // A new row is inflated on every call and convertView is not used, so no row is reused.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_server_manager,parent,false)
        val tv = view as? TextView
        tv?.text = items!![position]
        // Requires the root view of item_server_manager to be a TextView.
        return tv!!
    }

    override fun getItem(position: Int): Any {
        return items!![position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    fun setItems(data: List<String>){
        items = data
        notifyDataSetChanged()
    }

}
