/*
 * Common lifecycle handling for activities. Each one is registered with HZActivityManager on
 * create and removed on destroy, and the soft keyboard is hidden on pause, stop and destroy. A
 * page-view record is sent on every resume, using the time taken in onCreate and the pvOther map
 * that subclasses may fill. On API 26 exactly, a translucent or floating activity has its
 * orientation cleared in onCreate and its later orientation requests ignored; both checks read
 * hidden platform members by reflection.
 */
package com.cylerio.baselib.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.baselib.activity.interfaces.ITag
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.networklib.push.ReportClient

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity(), HZLog, ITag {

    override val loggerTag: String get() = super<HZLog>.loggerTag

    /**
     * Set once in onCreate and never reset, so each resume reports the span from creation, not
     * from the previous resume.
     */
    private var pvStartTime: Long? = null
    protected val pvOther: MutableMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate so the orientation is already cleared when the Activity's
        // own onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        pvStartTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        HZActivityManager.addActivity(this)
    }

    override fun onResume() {
        super.onResume()
        ReportClient.savePVPush(TAG, pvStartTime ?: 0, System.currentTimeMillis(), pvOther)

    }

    override fun onPause() {
        if (AppUtils.debuggable) {
            val loggerTag = this.loggerTag
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "--------onPause hideSoftInput")
            }
        }
        super.onPause()
        hideSoftInput(this)
    }

    override fun onStop() {
        if (AppUtils.debuggable) {
            val loggerTag = this.loggerTag
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "--------onStop hideSoftInput")
            }
        }
        super.onStop()
        hideSoftInput(this)
    }

    override fun onDestroy() {
        if (AppUtils.debuggable) {
            val loggerTag = this.loggerTag
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "--------onDestroy hideSoftInput")
            }
        }
        HZActivityManager.removeActivity(this)
        super.onDestroy()
        hideSoftInput(this)
    }

    abstract fun initData()

    abstract fun initView()

    /**
     * 获取contentView的Layout
     * @return Layout Id
     */
    abstract fun getInflateId(): Int

    /**
     * The check is repeated on every call rather than cached, so setRequestedOrientation also pays
     * for the reflection each time.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val ta = this.obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            // Any reflection failure, such as a missing field or method, is swallowed and the
            // result stays false, so the orientation handling is then skipped.
            isTranslucentOrFloating = m.invoke(null, ta) as? Boolean ?: false
            m.isAccessible = false
            ta.recycle()
        } catch (e: Exception) {
        }

        return isTranslucentOrFloating
    }

    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so a fixed orientation no longer applies to
            // this instance.
            o.screenOrientation = -1
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            // Returns false when the field is absent or not accessible; onCreate ignores the
            // result either way.
            return false
        }

    }

    /**
     * On API 26, a translucent or floating activity drops every orientation request without any
     * notice; in all other cases the request passes through to the platform.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
