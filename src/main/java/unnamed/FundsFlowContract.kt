/*
 * The view gets a list of funds flows or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.FundsFlow

interface FundsFlowContract {

    interface View2: IView {
        fun showFundsFlows(items: List<FundsFlow>)
        fun showError(error: String)
    }
}
