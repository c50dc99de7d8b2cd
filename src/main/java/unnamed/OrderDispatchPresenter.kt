/*
 * Loads one page of order dispatch records and gives the view either the list with a has-more flag
 * or an error text.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderDispatchItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderDispatchPresenter(context: Any, view: OrderDispatchContract.OrderDispatchView) : BasePresenter<OrderDispatchContract.OrderDispatchView>(context, view) {

    fun loadDispatchRecords(page: Int) {
        ApiHelper.api.getOrderDispatchRecord(page, object : ApiCallback<BaseListResult<OrderDispatchItem>> {
            override fun onSucceed(result: BaseListResult<OrderDispatchItem>) {
                if (result.isSuccess) {
                    // A missing list becomes an empty one, so a successful response always reaches
                    // showDispatchList.
                    val list = result.data?.list?.toMutableList() ?: ArrayList()

                    // More records exist while the page count exceeds the requested page
                    val hasMore = (result.data?.page?.pageCount ?: 0) > page

                    view?.showDispatchList(list, hasMore)
                } else {
                    // The error text comes from notice, not msg, and is empty when notice is
                    // absent.
                    view?.showDispatchError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showDispatchError(msg)
            }
        })
    }
}
