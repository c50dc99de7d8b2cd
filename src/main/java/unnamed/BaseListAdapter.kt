package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * ListView / GridView adapter over a list of items. Each row is inflated once from
 * [getItemLayout], keeps a [CommonViewHolder] in its tag, and is filled by [bindView] on every
 * bind, recycled or not.
 */
abstract class BaseListAdapter<T>(var list: List<T>) : BaseAdapter() {

    /** The row layout for [position]. */
    abstract fun getItemLayout(position: Int): Int

    /** Fills the row; [convertView] is never null here. Returns the row to show. */
    abstract fun bindView(position: Int, convertView: View, holder: CommonViewHolder, parent: ViewGroup): View

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): T = list[position]

    /**
     * Ids are positions, so a row's id changes when setData shifts the items.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /** Replaces the items and redraws the rows. */
    fun setData(data: List<T>) {
        list = data
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // attachToRoot false: the parent's layout params are applied, but the list view adds the
        // row itself.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(getItemLayout(position), parent, false)
        // A recycled row keeps the holder made when it was inflated; a new row gets one stored in
        // its tag.
        val holder = view.tag as? CommonViewHolder ?: CommonViewHolder(view).also { view.tag = it }
        return bindView(position, view, holder, parent)
    }
}
