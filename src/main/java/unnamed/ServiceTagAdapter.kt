package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylerio.company.R

/**
 * The manager's service tags on the me tab (one short label each).
 */
class ServiceTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_service_tag, mutableListOf()) {

    fun setTags(tags: MutableList<String>) {
        // Replaces all shown tags with this list.
        setNewData(tags)
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null item shows as an empty label instead of failing.
        helper?.setText(R.id.tagTv, item ?: "")
    }
}
