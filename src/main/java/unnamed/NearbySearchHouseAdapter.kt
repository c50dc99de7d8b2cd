/*
 * Fills list rows with nearby-search house entries by setting the name and address text views from
 * the item at each position, using the layout given by getItemLayout.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.NearbySearchHouse

class NearbySearchHouseAdapter : BaseListAdapter<NearbySearchHouse> {

    constructor(data: MutableList<NearbySearchHouse>) : super(data) {}


    override fun getItemLayout(position: Int): Int = R.layout.adapter_nearby_search_house

    override fun bindView(position: Int, convertView: View, holder: CommonViewHolder, parent: ViewGroup): View {
        val item = getItem(position)
        // A null item or missing root view leaves the row unchanged, and convertView is returned
        // in every case.
        if (item != null) {
            val view = holder.rootView
            if (view != null) {
                // The name goes through nullToEmpty, while the address is assigned as it stands.
                view.findViewById<TextView>(R.id.tv_name).text = item.name.nullToEmpty()
                view.findViewById<TextView>(R.id.tv_address).text = item.address
            }
        }
        return convertView;
    }
}
