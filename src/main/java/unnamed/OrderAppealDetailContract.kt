package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderAppealDetail

interface OrderAppealDetailContract {

    interface View2: IView {
        /**
         * Delivers one appeal detail object.
         */
        fun showAppealDetail(detail: OrderAppealDetail)
        fun showError(error: String)
    }

}
