/*
 * The view gets shop data and a list of ads through separate calls, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.MyShopData

interface MyShopContract {

    interface View2: IView {
        fun showMyShop(data: MyShopData)
        fun showAds(items: List<AdsItem>)
        fun showError(error: String)
    }
}
