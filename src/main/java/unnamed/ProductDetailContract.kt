/*
 * View callbacks delivering a product detail or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ProductDetail

/**
 * 产品详情契约
 */
interface ProductDetailContract {
    interface View : IView {
        fun showProductDetail(detail: ProductDetail)
        fun showDetailError(message: String)
    }
}
