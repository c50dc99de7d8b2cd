/*
 * Two callback sets for service marks, and neither extends IView. The detail callback receives
 * nullable detail and rule objects, while the list callback passes the same refresh flag to both
 * its result and error methods, and its list may be null.
 */
package unnamed

import com.cylerio.company.model.bean.ServerMarkDetailBean
import com.cylerio.company.model.bean.ServerMarkListBean
import com.cylerio.company.model.bean.ServerMarkRuleBean

/**
 * 服务标记契约
 */
interface ServerMarkContract {
    interface ServerMarkDetailCallback {
        fun showMarkDetail(detail: ServerMarkDetailBean?)
        fun showMarkRule(rule: ServerMarkRuleBean?)
        fun showMarkError(message: String)
    }

    interface ServerMarkListCallback {
        fun showMarkList(refresh: Boolean, marks: List<ServerMarkListBean>?)
        fun showMarkListError(refresh: Boolean, message: String)
    }
}
