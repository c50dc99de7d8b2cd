/*
 * Loads one page of orders awaiting comments for the given pageIndex and tells the
 * ShopWaitCommentView whether more pages follow, turning a missing list into an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopWaitCommentData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.ShopWaitCommentContract.ShopWaitCommentView

class ShopWaitCommentPresenter(context: Any, view: ShopWaitCommentView) :
    BasePresenter<ShopWaitCommentView>(context, view) {
    fun loadShopWaitComments(pageIndex: Int) {
        ApiHelper.api.getShopWaitCommentList(pageIndex, object :
            ApiCallback<BaseObjResult<ShopWaitCommentData>> {
            override fun onSucceed(r: BaseObjResult<ShopWaitCommentData>) {
                handleWaitCommentResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showWaitCommentError(msg)
            }

            private fun handleWaitCommentResult(result: BaseObjResult<ShopWaitCommentData>) {
                if (result.isSuccess) {
                    if (result.data?.list != null) {
                        // A missing page object counts as having no next page, so paging stops
                        // instead of failing.
                        val hasNext = result.data?.page?.hasNextPage() ?: false
                        view?.showWaitComments(result.data?.list ?: ArrayList(), hasNext)
                    } else {
                        // A success without a list is shown as an error using the same fixed
                        // no-data text that serves as fallback when a rejection has no msg; an
                        // empty list is still delivered as items.
                        view?.showWaitCommentError("暂无相关数据")
                    }
                } else {
                    view?.showWaitCommentError(result.msg ?: "暂无相关数据")
                }
            }
        })
    }
}
