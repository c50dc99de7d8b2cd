/*
 * Asks the server for app version information for the current user and device, then hands it to
 * the view or reports an error.
 */
package unnamed

import android.content.Context
import com.cylerio.base.utils.AppUtils
import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.VersionInfo
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * context is kept as a property because checkVersion needs it to read the version name.
 */
class VersionPresenter(private val context: Context, view: VersionContract.View): BasePresenter<VersionContract.View>(context, view), VersionContract.Presenter {
    /**
     * 请求版本信息
     */
    override fun checkVersion(phone: String) {
        // A missing site id or device id is sent as an empty string rather than left out; "9" and
        // "420" are the same in every call.
        ApiHelper.api.fixApp(App.instance.user?.site_id ?: "", AppUtils.getVersionName(context), "9", AppUtils.deviceId ?: "", phone, "420", object : ApiCallback<BaseObjResult<VersionInfo>> {
            override fun onSucceed(result: BaseObjResult<VersionInfo>) {
                // A successful reply without data counts as an error, so the non-null assertion
                // below only runs with data present.
                if ((result.isSuccess) && (result.data != null)) {
                    view?.showVersionInfo(result.data!!)
                } else {
                    view?.showVersionError(result.msg?:"")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showVersionError(msg)
            }
        })
    }
}
