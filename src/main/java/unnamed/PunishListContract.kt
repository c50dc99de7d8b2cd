/*
 * Pairs a paged punish-list view, which receives the items with a nullable pager, with a loader
 * that requests a given page.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.PunishItem
import com.cylerio.networklib.api.base.BaseListBean

/**
 * 罚款列表契约
 */
interface PunishListContract {
    interface PunishListView : IView {
        fun showPunishList(items: List<PunishItem>, pager: BaseListBean.Pager?)
        fun showPunishListError(message: String)
    }

    interface PunishListLoader {
        /**
         * The default page size of 20 applies only when a caller omits the argument; an overriding
         * implementation inherits this default and cannot declare its own.
         */
        fun getPunishList(page: Int, pageSize: Int = 20)
    }
}
