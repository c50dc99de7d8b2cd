package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R

/**
 * Adapter whose rows are HouseShowViewHolder instances built from the my-house-show layout. Items
 * are typed as Any but must be HouseShowBean objects when bound.
 */
class MyHouseShowAdapter : BaseAdapter<Any, BaseViewHolder<Any>>() {
    private var itemClickListener: (Int, Int) -> Unit = { _ , _ -> }

    override fun createViewHolder(group: ViewGroup): BaseViewHolder<Any> {
        return createHouseShowViewHolder(group)
    }

    /**
     * Supplies the holder type that the base adapter's createViewHolder returns.
     */
    fun createHouseShowViewHolder(inflater: ViewGroup): HouseShowViewHolder {
        val view = this.createView(R.layout.item_my_house_show, inflater)
        return HouseShowViewHolder(view)
    }

}
