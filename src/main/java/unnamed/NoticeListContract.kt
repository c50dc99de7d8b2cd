/*
 * Pairs a presenter that fetches a page of notices with a view that gets the notices with a
 * nullable pager, an order detail, or load and action errors.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.NoticeItem
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseListBean

interface NoticeListContract {

    interface View2: IView {
        fun showError(error: String)

        fun showActionError(error: String)

        fun showNotices(items: List<NoticeItem>, pager: BaseListBean.Pager?)

        fun showOrderDetail(detail: OrderDetailV2)

    }

    interface Presenter {
        /**
         * If only page is passed, pageSize is 20.
         */
        fun getNoticeList(page: Int, pageSize: Int = 20)

    }
}
