/*
 * Binds one feedback history entry into its row: a status label, the submit and review times, the
 * user's message, a list of support replies and the entry's images. Replies go through a
 * FeedbackReplyAdapter that the holder creates once and then reuses. A more button, handled by
 * BtnMoreClickListener, expands the reply list by setting the entry's isOpen flag and calling back
 * into getAdapter. The open state lives on the entity and every bind reapplies it, so a recycled
 * row shows the state of the entry it now holds.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedBackHistory
import com.cylerio.company.widget.ThreeImageView

class FeedBackHistoryViewHolder(view: View) : BaseViewHolder<FeedBackHistory>(view) {

    /**
     * Null until the first bind that has replies; from then on it stays attached to the reply
     * RecyclerView for the holder's whole life.
     */
    private var customerServiceAdapter: FeedbackReplyAdapter? = null

    override fun initData(data: FeedBackHistory?) {
        bindHistory(data)
    }

    fun getAdapter():FeedbackReplyAdapter?{
        return customerServiceAdapter
    }

    @SuppressLint("SetTextI18n")
    fun bindHistory(entity: FeedBackHistory?) {
        val disposedState = itemView.findViewById(R.id.tv_disposed_state) as TextView
        // A null entity throws here. Status "1" gives the handled label and "2" the in-progress
        // label; any other value, null included, gives the pending label.
        when (entity!!.status) {
            "1" -> disposedState.text = "已处理"
            "2" -> disposedState.text = "处理中"
            else -> {
                disposedState.text = "待处理"
            }
        }
        // 提交时间
        val submitTime = itemView.findViewById(R.id.tv_submit_time) as TextView
        submitTime.text = "提交时间：${formatDate(entity.add_time, false)}"

        // 处理时间
        val disposedTime = itemView.findViewById(R.id.tv_disposed_time) as TextView
        // An empty review time or "0" hides the line instead of being formatted.
        if (StringUtils.isEmpty(entity.cc_review_time) || entity.cc_review_time == "0") {
            disposedTime.visibility = View.GONE
        } else {
            disposedTime.visibility = View.VISIBLE
            disposedTime.text = "处理时间：${formatDate(entity.cc_review_time, false)}"
        }

        val userProblemDescTv = itemView.findViewById(R.id.userProblemDescTv) as TextView
        userProblemDescTv.text = entity.message

        // 这里添加反馈列表
        val feedBackLayout:LinearLayout = itemView.findViewById(R.id.ll_customer_services) as LinearLayout
        if (entity.feed_back.isNullOrEmpty()) {
            feedBackLayout.visibility = View.GONE
        } else {
            // The more button shows only when there are more than two replies: 3 replies show it,
            // 2 hide it.
            feedBackLayout.visibility = View.VISIBLE
            (itemView.findViewById(R.id.btnMore) as TextView).visibility =
                if (entity.feed_back!!.size > 2) View.VISIBLE else View.GONE
            (itemView.findViewById(R.id.btnMore) as TextView).setOnClickListener(
                BtnMoreClickListener(itemView,this,entity)
            )
            if (customerServiceAdapter == null) {
                customerServiceAdapter = FeedbackReplyAdapter()
                (itemView.findViewById(R.id.rvCustomerServices) as RecyclerView).layoutManager =
                    LinearLayoutManager(view.context)
                (itemView.findViewById(R.id.rvCustomerServices) as RecyclerView).adapter =
                    customerServiceAdapter
            }
            // An entry that is already open keeps the button hidden even with more than two
            // replies.
            if(entity.isOpen){
                (itemView.findViewById(R.id.btnMore) as TextView).visibility = View.GONE
            }
            // Reapplied on every bind because the one adapter serves whichever entry the recycled
            // holder now shows.
            customerServiceAdapter?.setShowAll(entity.isOpen)
            customerServiceAdapter?.data = entity.feed_back!!
        }
        // 展示图片
        val commentImages = itemView.findViewById(R.id.commentImages) as ThreeImageView
        if (entity.imgs.isEmpty()) {
            commentImages.visibility = View.GONE
        } else {
            commentImages.visibility = View.VISIBLE
            (itemView.findViewById(R.id.commentImages) as ThreeImageView).setData(entity.imgs)
        }
    }


}
