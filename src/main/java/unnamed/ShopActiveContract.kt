/*
 * View callbacks for a shop activity list delivered as a mutable list, plus refresh and loaded
 * signals, with separate error methods for loading, refreshing and deleting.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopActive

/**
 * 商城活动契约
 */
interface ShopActiveContract {
    interface ShopActiveView : IView {
        fun showActiveList(actives: MutableList<ShopActive>)
        fun showActiveError(message: String)

        fun onActiveRefresh()
        fun showRefreshActiveError(message: String)

        fun onActiveLoaded()
        fun showActiveDeleteError(message: String)
    }
}
