/*
 * Reports the order-notify email request as a long toast on App.mAppContext: a fixed message on a
 * successful reply, the onFail message on failure, and nothing for an unsuccessful reply; each
 * toast also goes to VdsAgent.showToast.
 */
package unnamed

import android.widget.Toast
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.company.App
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderNotifyEmailCallback : ApiCallback<BaseResult> {
    override fun onSucceed(result: BaseResult) {
        if (result.isSuccess) {
            val toast = Toast.makeText(App.mAppContext, "已通知客户经理尽快联系您，请耐心等待~", Toast.LENGTH_LONG)
            toast.show()
            VdsAgent.showToast(toast)
        }
    }

    override fun onFail(statusCode: Int, message: String) {
        val toast = Toast.makeText(App.mAppContext, message, Toast.LENGTH_LONG)
        toast.show()
        VdsAgent.showToast(toast)
    }
}
