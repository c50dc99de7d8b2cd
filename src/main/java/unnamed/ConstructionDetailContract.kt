/*
 * The view gets one construction detail or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ConstructionDetail

interface ConstructionDetailContract {

    interface ConstructionDetailView: IView {
        fun showConstructionDetail(data: ConstructionDetail)
        fun showError(error: String)
    }

}
