/*
 * The view gets one ShopTypeName or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopTypeName

interface ShopTypeContract {
    interface View2: IView {
        fun showShopType(shopType: ShopTypeName)

        fun showError(error: String)
    }
}
