/*
 * View callbacks reporting that a page refreshed or that the refresh failed with a message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView

/**
 * 页面刷新契约
 */
interface RefreshContract {
    interface RefreshView : IView {
        fun onPageRefreshed()
        fun showPageError(message: String)
    }
}
