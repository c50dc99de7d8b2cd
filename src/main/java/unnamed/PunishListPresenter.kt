/*
 * Fulfils the punish-list loader contract by fetching one page of shop punishment messages and
 * forwarding the items, together with the server's pager, to the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.PunishItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.PunishListContract.PunishListLoader
import unnamed.PunishListContract.PunishListView

class PunishListPresenter(context: Any, view: PunishListView) : BasePresenter<PunishListView>(context, view), PunishListLoader {
    override fun getPunishList(pageIndex: Int, pageSize: Int) {
        ApiHelper.api.getShopPunishMsgList(pageIndex, pageSize, object : ApiCallback<BaseListResult<PunishItem>> {
            override fun onSucceed(result: BaseListResult<PunishItem>) {
                // Success alone is enough here: missing data yields an empty item list and a null
                // pager, so the view receives a nullable pager.
                if (result.isSuccess) {
                    view?.showPunishList(result.data?.list ?: emptyList(), result.data?.pager)
                } else {
                    view?.showPunishListError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showPunishListError(msg)
            }
        })
    }
}
