/*
 * Shows system messages as rows, each with a title, body, relative day, exact time and an optional
 * "check details" area. The base adapter creates holders here and calls initData to bind each
 * item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.MessageItem
import kotlinx.android.synthetic.main.item_system_message.view.*

class SystemMessageAdapter : BaseAdapter<MessageItem, SystemMessageAdapter.SystemMessageViewHolder>() {

    override fun createViewHolder(group: ViewGroup): SystemMessageViewHolder {
        val view = LayoutInflater.from(group.context).inflate(R.layout.item_system_message, group, false)
        return SystemMessageViewHolder(view)
    }

    inner class SystemMessageViewHolder(view: View) : BaseViewHolder<MessageItem>(view) {

        override fun initData(obj: MessageItem?) {
            val item = obj as MessageItem?
            bindItem(item)
        }

        fun bindItem(item: MessageItem?) {
            item?.let {
                val itemView = view
                // An empty title falls back to a fixed default label rather than leaving the field
                // blank.
                itemView.titleTv.text = if (StringUtils.isEmpty(it.title)) "通知" else it.title
                itemView.descTv.text = it.content
                itemView.acceptTimeTv.text = it.send_time.toString().formatRelativeDay()
                itemView.timeTv.text = it.send_time.toString().formatDateWithPattern("MM月dd日 HH:mm")
                // Stores the position as of this bind. It goes stale if rows move without being
                // rebound.
                itemView.tag = adapterPosition

                // A null or empty URL removes the details area entirely, while the divider below
                // only turns INVISIBLE, so its space stays.
                itemView.checkDescLayout.visibility = if (it.url == null || StringUtils.isEmpty(it.url)) View.GONE else View.VISIBLE
                itemView.line.visibility = if (it.url == null || StringUtils.isEmpty(it.url)) View.INVISIBLE else View.VISIBLE
            }
        }

    }
}
