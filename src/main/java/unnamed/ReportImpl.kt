/*
 * Supplies the report channel: it builds the common fields stamped on every report and hands the
 * serialized payload to ApiHelper for sending. User-dependent fields come from the logged-in user
 * on App.instance, so a logged-out state yields zeros rather than failing.
 */
package unnamed

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.NetworkUtils
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.push.IReport
import com.cylerio.networklib.push.entity.BaseReport
import retrofit2.Call

class ReportImpl : IReport {

    /**
     * Builds a new BaseReport on each call, so the timestamp and network type reflect the moment
     * of the call.
     */
    override fun createBasicParam(): BaseReport {
        val report = BaseReport()
        // 应用ID
        report.appid = "420".toLong()
        // 设置渠道号
        report.channel = AppConfig.channel2
        // 设置当前系统时间戳
        report.timestamp = System.currentTimeMillis()
        // 设置坐标
        report.lat = 0.0
        // Coordinates are fixed at zero here rather than read from a location source.
        report.lng = 0.0
        // 当前用户所在站ID
        report.siteid = App.instance.user?.site_id?.toIntOrNull() ?: 0
        // 当前用户ID
        report.userid = App.instance.user?.shop_user_id ?: 0
        // 当前用户的id,用户id,如员工没有可以用0代替。
        report.userid = App.instance.user?.shop_user_id ?: 0
        // 商家的id,如果没有，可以用0代替
        report.shopid = App.instance.user?.shop_id ?: 0
        // 设备所属平台，1 android
        report.platform = 1
        // 网络类型
        report.network = NetworkUtils.getNetworkType()
        // 设备唯一标识
        report.machineid = AppUtils.machineId

        return report
    }

    /**
     * data is passed to the report endpoint as is; any serialization happens before this call.
     */
    override fun getCall(data: String): Call<BaseResult> {
        return ApiHelper.api.report(data)
    }
}
