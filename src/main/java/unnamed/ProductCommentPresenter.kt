/*
 * Loads the comments for one site and hands them to the view with the same site id passed back. An
 * unsuccessful or list-less response and a transport failure both go to the comment error method.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ProductComment
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class ProductCommentPresenter(context: Any, view: ProductCommentContract.ProductCommentView) : BasePresenter<ProductCommentContract.ProductCommentView>(context, view) {
    fun loadCommentsBySite(siteId: Int) {
        ApiHelper.api.getCommentBySite(siteId, object : ApiCallback<BaseListResult<ProductComment>> {
            override fun onSucceed(result: BaseListResult<ProductComment>) {
                if (result.isSuccess && result.data?.list != null) {
                    // The list is copied into a mutable list; the ArrayList fallback only
                    // satisfies the type, since the list was just checked non-null.
                    view?.showProductComments(siteId, result.data?.list?.toMutableList() ?: ArrayList())
                } else {
                    view?.showCommentError(result.msg ?: "暂无相关数据")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showCommentError(msg)
            }
        })
    }
}
