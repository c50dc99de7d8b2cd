/*
 * View callbacks signalling that base data loaded or that a common error occurred.
 */
package unnamed

import com.cylerio.baselib.mvp.IView

/**
 * 基础动作契约
 */
interface BaseActionContract {
    interface BaseActionView : IView {
        fun onBaseLoaded()
        fun showCommonError(message: String)
    }
}
