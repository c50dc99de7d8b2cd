/*
 * Requests a product detail without arguments and routes the outcome to the view: the detail when
 * the response succeeds with data, otherwise an error text.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ProductDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ProductDetailPresenter(view: ProductDetailContract.View, context: Any) : BasePresenter<ProductDetailContract.View>(context, view) {
    fun loadProductDetail() {
        ApiHelper.api.getProductDetail(object : ApiCallback<BaseObjResult<ProductDetail>> {
            override fun onSucceed(result: BaseObjResult<ProductDetail>) {
                if (result.isSuccess && result.data != null) {
                    view?.showProductDetail(result.data!!)
                } else {
                    // This branch reads notice rather than msg, and an absent notice yields an
                    // empty error text.
                    view?.showDetailError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showDetailError(msg)
            }
        })
    }
}
