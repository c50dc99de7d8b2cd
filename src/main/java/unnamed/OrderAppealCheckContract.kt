/*
 * The view gets an appeal check, errors split into load and action, and a finishLoad signal.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderAppealCheck

interface OrderAppealCheckContract {

    interface OrderAppealView: IView {
        fun showAppealCheck(check: OrderAppealCheck)

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun finishLoad()
    }
}
