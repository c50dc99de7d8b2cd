/*
 * View callback that receives the grab-order request object; it declares no error method.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.RequestGrabOrder

/**
 * 抢单契约
 */
interface GrabOrderContract2 {
    interface GrabOrderView : IView {
        fun showGrabResult(request: RequestGrabOrder)
    }
}
