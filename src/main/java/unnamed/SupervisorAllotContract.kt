/*
 * View callbacks for supervisor allotment: the list and a loaded signal, a load error method, and
 * an allot result that reports success or failure with a message in one call.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.SupervisorAllot

/**
 * 主管分配契约
 */
interface SupervisorAllotContract {
    interface SupervisorAllotView : IView {
        fun showAllotList(allots: List<SupervisorAllot>)
        fun onAllotLoaded()
        fun showAllotError(message: String)

        fun showAllotResult(success: Boolean, message: String)
    }
}
