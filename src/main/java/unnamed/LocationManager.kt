/*
 * Initializes BDLocationHelper once with the application context and stores each successful fix in
 * lastLocation. Failures are ignored, so the previous value stays.
 */
package unnamed

import android.content.Context
import com.cylerio.baselib.helper.BDLocationHelper
import com.cylerio.baselib.helper.LocationInfo

/**
 * 应用启动时定位一次，记住最近一次定位结果。
 */
object LocationManager : BDLocationHelper.OnLocationListener {

    /**
     * 最近一次定位成功的结果，没有定位成功时为null
     */
    var lastLocation: LocationInfo? = null
        private set

    /**
     * Guards init so that repeated start calls only restart location. A stop before any start does
     * nothing.
     */
    private var initialized = false

    fun start(context: Context) {
        if (!initialized) {
            BDLocationHelper.init(context.applicationContext)
            initialized = true
        }
        // 默认选项：首次定位成功即停止
        BDLocationHelper.start(this)
    }

    fun stop() {
        if (initialized) {
            BDLocationHelper.stop()
        }
    }

    override fun onLocSuccess(info: LocationInfo) {
        lastLocation = info
    }

    override fun onLocFailed(locType: Int, reason: String) {
    }
}
