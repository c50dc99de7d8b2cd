/*
 * The view gets store fee data or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.StoreFeeData

interface StoreFeeContract {

    interface View2: IView {
        fun showStoreFee(data: StoreFeeData)
        fun showError(error: String)
    }

}
