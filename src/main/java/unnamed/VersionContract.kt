/*
 * Pairs a view that receives version info or an error with a presenter that checks the version for
 * a given package name.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.VersionInfo

interface VersionContract {
    interface View : IView {
        fun showVersionInfo(info: VersionInfo)
        fun showVersionError(message: String)
    }

    interface Presenter {
        fun checkVersion(packageName: String)
    }
}
