/*
 * The view gets one funds account or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.FundsAccount

interface FundsAccountContract {

    interface View2: IView {
        fun showFundsAccount(data: FundsAccount)
        fun showError(error: String)
    }

}
