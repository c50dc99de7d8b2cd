/*
 * Pairs an action that loads a page of designs with a view that gets them inside a nullable
 * BaseListBean, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CompanyDesign
import com.cylerio.networklib.api.base.BaseListBean

interface CompanyDesignContract {

    interface CompanyDesignView: IView {
        fun showDesigns(list: BaseListBean<CompanyDesign>?)

        fun showError(error: String)
    }

    interface CompanyDesignActions {
        fun loadDesigns(page: Int)
    }
}
