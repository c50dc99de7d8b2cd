/*
 * A minimal view contract: an error message or an onRefresh call.
 */
package unnamed

import com.cylerio.baselib.mvp.IView

interface SimpleActionContract {

    interface View2: IView {
        fun showError(error: String)

        fun onRefresh()
    }

}
