/*
 * Fetches the service package once and shows it, or reports the error to the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.KaServicePackage
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class KaServicePackagePresenter(context: Any, view: KaServicePackageContract.View) : BasePresenter<KaServicePackageContract.View>(context, view) {

    fun loadServicePackage() {
        ApiHelper.api.getKaServicePackage(object : ApiCallback<BaseObjResult<KaServicePackage>> {
            override fun onSucceed(result: BaseObjResult<KaServicePackage>) {
                if (result.isSuccess) {
                    // Only isSuccess is checked; the !! asserts that a successful result carries
                    // data.
                    view?.showServicePackage(result.data!!)
                } else {
                    // An unsuccessful result without a server message reports an empty string to
                    // showError.
                    view?.showError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

        })
    }

}
