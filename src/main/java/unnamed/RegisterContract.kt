/*
 * View callbacks for registration and site selection: submit results, site lists, reset,
 * self-invite items and a real-time order each have their own method. Errors are split into
 * register, site, reset, check, submit and network methods, while showSelfInviteItems accepts null
 * and has no matching error method.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.RegisterSite
import com.cylerio.company.model.bean.RegisterSubmitResult
import com.cylerio.company.model.bean.ShopInviteSelfItem

/**
 * 注册/网点契约
 */
interface RegisterContract {
    interface RegisterView : IView {
        fun showRegisterResult(result: RegisterSubmitResult)
        fun showRegisterError(message: String)

        fun showRegisterSites(sites: List<RegisterSite>)
        fun showSiteError(message: String)

        fun onRegisterReset()
        fun showResetError(message: String)

        fun showSelfInviteItems(items: List<ShopInviteSelfItem>?)

        fun showCheckError(message: String)
        fun showSubmitError(message: String)
        fun showNetworkError(message: String)

        fun showRealTimeOrder(order: RealTimeOrder)
    }
}
