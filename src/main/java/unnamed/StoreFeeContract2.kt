/*
 * View callbacks delivering store fee data or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.StoreFeeData

/**
 * 门店费用契约
 */
interface StoreFeeContract2 {
    interface StoreFeeView : IView {
        fun showStoreFee(data: StoreFeeData)
        fun showStoreFeeError(message: String)
    }
}
