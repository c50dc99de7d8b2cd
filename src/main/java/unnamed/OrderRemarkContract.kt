/*
 * View callbacks for editing order remarks and tags: loading remark data, saving, clearing, and
 * adding or removing tags each report success and failure through separate methods, and the order
 * detail can be delivered alongside them. Saving has two error methods, showSaveError and
 * showUpdateError.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.OrderRemarkData

/**
 * 订单备注契约
 */
interface OrderRemarkContract {
    interface OrderRemarkView : IView {
        fun showRemarkData(data: OrderRemarkData)
        fun showRemarkError(message: String)

        fun onRemarkSaved()
        fun showSaveError(message: String)
        fun showUpdateError(message: String)

        fun onRemarkCleared()
        fun showClearError(message: String)

        fun showOrderDetail(detail: OrderDetailV2)

        fun onTagAdded()
        fun showTagError(message: String)
        fun onTagRemoved()
        fun showRemoveError(message: String)
    }
}
