/*
 * View callbacks delivering shop qualification info or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopQualificationsInfo

/**
 * 商城资质信息契约
 */
interface ShopQualificationsContract {
    interface ShopQualificationsView : IView {
        fun showQualifications(info: ShopQualificationsInfo)
        fun showQualificationError(message: String)
    }
}
