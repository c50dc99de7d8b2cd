/*
 * View callbacks delivering a service score detail or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ServiceScoreDetail

/**
 * 服务评分契约
 */
interface ServiceScoreContract {
    interface ServiceScoreView : IView {
        fun showServiceScore(detail: ServiceScoreDetail)
        fun showScoreError(message: String)
    }
}
