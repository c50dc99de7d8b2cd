/*
 * Supplies the monitor push channel: it builds the upload call through ApiHelper and decides which
 * monitored requests are sent.
 */
package unnamed

import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.push.IMonitor
import com.cylerio.networklib.push.entity.Monitor
import retrofit2.Call

class MonitorPushImpl : IMonitor {

    override fun getCall(data: String): Call<BaseResult> {
        return ApiHelper.api.monitorPush(data)
    }

    /**
     * A null or empty url is always uploaded, while a url containing the common report path or
     * "/gatheregapp.do" is skipped.
     */
    override fun isUpload(push: Monitor): Boolean {
        if (!push.url.isNullOrEmpty() && push.url!!.contains("/common/Common/report.do")) {
            return false
        } else if (push.url.isNullOrEmpty()) {
            return true
        }
        return !push.url!!.contains("/gatheregapp.do")
    }

}
