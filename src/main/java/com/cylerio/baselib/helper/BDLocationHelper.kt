/*
 * Wraps the Baidu location client in a process-wide singleton that turns its callbacks into
 * success or failure calls on registered listeners. init must run first: it configures the client
 * and attaches one CompanyLocationListener. start then records a LocationHelperOption and starts
 * the client, and stop halts it. Each callback is sorted by location type or diagnostic code,
 * turned into a LocationInfo or a failure message, and posted to the main thread for every
 * listener still reachable through its weak reference. The option, the retry counter and the
 * listener list are shared state that the nested listener reads.
 */
package com.cylerio.baselib.helper

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer

import java.lang.ref.WeakReference

/**
 * 百度定位Helper
 */
object BDLocationHelper {
    /**
     * These three are set only by init, so calling start or stop before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLocationClient : LocationClient
    private lateinit var mLocationListener: CompanyLocationListener
    private lateinit var mUIHandler:Handler
    /**
     * Null before the first start and after removeCallBack; when null, a fix is reported even
     * without an address and the client stops after it.
     */
    private var mOption : LocationHelperOption?=null
    /**
     * Counts unusable callbacks since the last start that actually started the client; reaching 20
     * stops the client and reports failure.
     */
    private var retryCount:Int = 0
    /**
     * Listeners are held weakly, so a collected listener is skipped, but its entry stays in the
     * list.
     */
    private var mListener : MutableList<WeakReference<OnLocationListener>> = ArrayList()

    /**
     * Must run before start or stop; all later client results arrive through the single
     * CompanyLocationListener registered here.
     */
    fun init(ctx: Context) {
        //初始化
        SDKInitializer.initialize(ctx.applicationContext)
        mLocationClient = LocationClient(ctx)
        //声明LocationClientOption对象
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.coorType = "bd09ll"//可选，默认gcj02，设置返回的定位结果坐标系
        option.scanSpan = 1000//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true)//可选，设置是否需要地址信息，默认不需要
        option.openGps = true//可选，默认false,设置是否使用gps
        option.setIsNeedLocationDescribe(true)//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mLocationClient.locOption = option
        //初始化定位监听
        mLocationListener = CompanyLocationListener()
        //初始化UI线程handler
        mUIHandler = Handler(Looper.getMainLooper())
        //注册定位监听
        mLocationClient.registerLocationListener(mLocationListener)
    }

    /**
     * The listener is always added, but the option and retry reset apply only when the client is
     * idle; a second start while running keeps the first option.
     */
    fun start(listener: OnLocationListener, option : LocationHelperOption = LocationHelperOption()) {
        registerListener(listener)
        if (!mLocationClient.isStarted) {
            this.mOption = option
            retryCount = 0//置空重试次数
            mLocationClient.start()
        }
    }

    /**
     * Adding the same listener twice creates two entries, so it is called twice per result.
     */
    fun registerListener(listener: OnLocationListener) {
        mListener.add(WeakReference(listener))
    }

    fun unRegisterListenter(listener: OnLocationListener) {
        // Matches by equality on the referent and removes only the first matching entry; an
        // unknown listener is ignored.
        mListener.firstOrNull { it.get() == listener }?.let {
            mListener.remove(it)
        }
    }

    /**
     * Listeners and option stay in place, so a later start reuses the existing registrations.
     */
    fun stop() {
        if (mLocationClient.isStarted) {
            mLocationClient.stop()
        }
    }

    /**
     * After this, the next accepted fix stops the client and is reported even without an address.
     */
    fun removeCallBack() {
        this.mOption = null
    }
    /**
     * 实现定位结果监听
     */
    class CompanyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // Only these three types carry a usable position; all other types go to the failure or
            // retry branches.
            if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation || location.locType == BDLocation.TypeOffLineLocation) {
                val info = LocationInfo()
                info.address = location.addrStr
                info.lat = location.latitude
                info.lng = location.longitude
                // The address fields keep LocationInfo's defaults when the fix has no address
                // object.
                location.address?.let {
                    info.province = it.province
                    info.city = it.city
                    info.district = it.district
                    info.country = it.country
                    info.street = it.street
                }
                // A null option gives null == false, which is false, so it takes the else branch.
                // The default option (isJustGPS true) also reports at once. Only isJustGPS false
                // waits for a fix that has an address, counting each one without.
                if (mOption?.isJustGPS == false) {
                    if (location.address != null) {
                        //定位成功
                        if (mOption == null || mOption!!.isOnce) {
                            stop()
                        }
                        // Listeners run on the main looper; iterating a copy lets a listener
                        // unregister itself inside its callback.
                        mUIHandler.post { mListener.toList().forEach {
                            val locationListener = it.get()
                            locationListener?.onLocSuccess(info)
                        } }
                    } else {
                        retryCount++
                    }
                } else {
                    //定位成功
                    if (mOption == null ||mOption!!.isOnce) {
                        stop()
                    }
                    mUIHandler.post { mListener.forEach {
                        val locationListener = it.get()
                        locationListener?.onLocSuccess(info)
                    } }
                }
            } else if (location.locType == BDLocation.TypeCriteriaException) {
                //无法定位，请先开启定位权限
                mUIHandler.post { mListener.forEach {
                    val locationListener = it.get()
                    locationListener?.onLocFailed(location.locType,"无法定位，请先开启定位权限")
                } }
            } else if (location.locType == BDLocation.TypeNetWorkException) {
                //无法定位，请检查网络是否畅通
                mUIHandler.post { mListener.forEach {
                    val locationListener = it.get()
                    locationListener?.onLocFailed(location.locType,"无法定位，请检查网络是否畅通")
                } }
            } else {
                // Other types are not reported at once; they only count toward the retry limit.
                retryCount++
            }
            // Checked after every callback: for example, 20 callbacks of an unhandled type since
            // start stop the client and post a generic failure carrying the last type.
            if (retryCount >= 20){
                stop()
                //定位失败
                mUIHandler.post { mListener.forEach {
                    val locationListener = it.get()
                    locationListener?.onLocFailed(location.locType,"定位失败")
                } }
            }
        }

        /**
         * Posts a failure message for listed diagnostic types; any type not listed is ignored.
         */
        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
                when (diagnosticType) {
                    4 -> {
                        //无法定位，请先开启定位权限
                        mUIHandler.post { mListener.forEach {
                            val locationListener = it.get()
                            locationListener?.onLocFailed(locType,"无法定位，请先开启定位权限")
                        } }
                    }
                    7, 6 -> {
                        //无法定位，请检查网络是否畅通
                        mUIHandler.post { mListener.forEach {
                            val locationListener = it.get()
                            locationListener?.onLocFailed(locType,"无法定位，请检查网络是否畅通")
                        } }
                    }
                    5, 6 -> {
                        //无法定位，请先开启定位开关
                        mUIHandler.post { mListener.forEach {
                            val locationListener = it.get()
                            locationListener?.onLocFailed(locType,"无法定位，请先开启定位开关")
                        } }
                    }
                    8 -> {
                        //无法定位，百度定位服务端定位失败
                        mUIHandler.post { mListener.forEach {
                            val locationListener = it.get()
                            locationListener?.onLocFailed(locType,"无法定位，百度定位服务端定位失败")
                        } }
                    }
                    // This type restarts the client instead of notifying listeners.
                    9 -> {
                        mLocationClient.restart()
                    }
                }
        }
    }

    /**
     * Defaults mean a single fix, reported whether or not it has an address.
     */
    class LocationHelperOption {
        var isOnce = true
        var isJustGPS = true
    }

    /**
     * 监听回调
     */
    interface OnLocationListener {
        /**
         * Called on the main thread, posted through the UI handler.
         */
        fun onLocSuccess(info : LocationInfo)

        fun onLocFailed(locType: Int,reason : String)
    }
}
