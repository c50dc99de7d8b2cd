/*
 * View callbacks for a punish detail screen: the punish detail and the related order detail arrive
 * separately, with one error method for loading and another for actions.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.PunishDetail

/**
 * 罚款详情契约
 */
interface PunishDetailContract {
    interface PunishDetailView : IView {
        fun showPunishDetail(detail: PunishDetail)
        fun showPunishError(message: String)

        fun showOrderDetail(detail: OrderDetailV2)

        fun showPunishActionError(message: String)
    }
}
