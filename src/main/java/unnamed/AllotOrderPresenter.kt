/*
 * Fetches the order list or the site list, chosen by type, and passes it to the view. An empty
 * reply and a failed reply both become an error message. Type 1 selects one set of request
 * arguments and any other value selects the second set. The same type also picks which placeholder
 * text the view gets.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class AllotOrderPresenter(context: Any, view: OrderListContract.View2) :
    BasePresenter<OrderListContract.View2>(context, view) {


    fun loadAllotOrders(type: Int) {
        // For type 1 the call sends 1, 999, 7. For any other type, such as 2 or 0, it sends 2,
        // 999, 20.
        ApiHelper.api.getAllotOrderList(
            if (type == 1) 1 else 2,
            999,
            if (type == 1) 7 else 20,
            object : ApiCallback<BaseListResult<OrderList>> {
                override fun onSucceed(data: BaseListResult<OrderList>) {
                    onAllotOrderResult(data)
                }

                fun onAllotOrderResult(result: BaseListResult<OrderList>) {
                    if (result.isSuccess) {
                        if (result.data?.list?.isNotEmpty() == true) {
                            // The list is copied into a mutable list, and the reply's page info is
                            // passed along with it, even when that info is null.
                            view?.showOrders(result.data?.list?.toMutableList() ?: arrayListOf(), result.data?.page)
                        } else {
                            // A successful but empty result always shows the placeholder text
                            view?.showError(if(type == 1) "暂无订单数据" else "暂无工地数据")
                        }
                    } else {
                        // A server message takes priority. The type-based placeholder appears only
                        // when msg is null.
                        view?.showError(result.msg ?: if(type == 1) "暂无订单数据" else "暂无工地数据")
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    view?.showError(msg)
                }
            })
    }
}
