/*
 * Renders order log steps with LogViewHolder and wires every row's call-owner button to one shared
 * callback, set through setOnCallClickListener, then reports each click through ReportClient.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderLog
import com.cylerio.networklib.push.ReportClient

class StepAdapter : BaseAdapter<OrderLog, LogViewHolder>() {

    private var callback: () -> Unit = {}

    override fun createViewHolder(inflater: ViewGroup): LogViewHolder {
        val view = createView(R.layout.item_order_step, inflater)
        view.findViewById<View>(R.id.btnCallOwner)
            .setOnClickListener {
                callback()
                ReportClient.saveCVPush(this@StepAdapter::class.java.simpleName, "callView")
            }
        return LogViewHolder(view)
    }

    fun setOnCallClickListener(func: () -> Unit) {
        callback = func
    }
}
