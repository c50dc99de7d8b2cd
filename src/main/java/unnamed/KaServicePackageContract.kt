/*
 * Its view is named View, not View2, and gets a service package or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.KaServicePackage

interface KaServicePackageContract {

    interface View: IView {
        fun showServicePackage(data: KaServicePackage)

        fun showError(error: String)
    }
}
