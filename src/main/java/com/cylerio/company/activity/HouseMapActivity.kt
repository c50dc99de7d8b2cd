/*
 * Shows a residential compound's location on a Baidu map. The launcher packs the name, address and
 * coordinates into intent extras. initView reads them back, falls back to a fixed default point,
 * places a marker and centres the camera, and initData fills the text views. The activity's
 * resume, pause and destroy callbacks are forwarded to the map view. The back button goes through
 * WrapClickListener to BackBtnHandler.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.widget.NavigationDialog
import kotlinx.android.synthetic.main.activity_house_map.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * @ Describe : 小区地址
 */
class HouseMapActivity : ActionBarActivity() {

    companion object Launcher {
        /**
         * @param houseName 小区名字
         * @param houseLatLng 小区经纬度
         * @param houseAddress 小区地址
         */
        @JvmStatic
        fun start(act: Activity, houseName: String, houseLatLng: LatLng, houseAddress: String) {
            // These keys must match the ones read in initView; LatLng travels as a Parcelable
            // extra.
            AnkoInternals.internalStartActivity(act, HouseMapActivity::class.java, arrayOf(
                "houseName" to houseName,
                "houseAddress" to houseAddress,
                "houseLatLng" to houseLatLng))
        }
    }

    private var map: BaiduMap? = null

    private var markerIcon: BitmapDescriptor? = null

    private var houseLatLng: LatLng? = null
    private var houseName = ""
    private var houseAddress = ""

    override fun getInflateId() = R.layout.activity_house_map

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, WrapClickListener(this, BackBtnHandler))
        actionBar.setActionBarTitle("小区地址")

        // The elvis fallback means houseLatLng is never null after this line, even when the extra
        // is missing.
        houseLatLng = intent.getParcelableExtra<LatLng?>("houseLatLng") ?: LatLng(30.663566, 104.072354)
        houseName = intent.getStringExtra("houseName") ?: ""
        houseAddress = intent.getStringExtra("houseAddress") ?: ""

        // Negative coordinates fall back to the default location
        houseLatLng?.let {
            // Either coordinate below zero triggers the fallback, so (10.0, -5.0) is replaced as
            // well.
            if (it.latitude < 0 || it.longitude < 0) {
                houseLatLng = LatLng(30.663566, 104.072354)
            }
        }

        mapView?.isClickable = false
        mapView?.showZoomControls(false)
        map = mapView.map
        // The icon must be created before addMarker runs, because the marker options read
        // markerIcon.
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_house_location)

        reGetLocation?.setOnClickListener {
            moveToHouse()
        }

        tv_navigation?.setOnClickListener {
            showNavigationDialog()
        }

        // This runs last so that map, markerIcon and houseLatLng are already assigned; it also
        // centres the camera once.
        addMarker()
    }

    override fun initData() {
        // When the extras were missing, both views show empty text.
        houseNameTv?.text = houseName
        houseAddressTv.text = houseAddress
    }

    private fun addMarker() {
        MarkerOptions()
                .position(houseLatLng)
                .icon(markerIcon).let {
            map?.addOverlay(it)
        }
        moveToHouse()
    }

    /**
     * Each call animates to the stored point at zoom 15, so the reGetLocation button returns to
     * the house after the user pans away.
     */
    private fun moveToHouse() {
        MapStatus.Builder()
                .target(houseLatLng)
                .zoom(15f)
                .build().let {
            MapStatusUpdateFactory.newMapStatus(it)
        }.let {
            map?.animateMapStatus(it)
        }
    }

    private fun showNavigationDialog() {
        houseLatLng?.let {
            // The dialog receives the coordinates after any default substitution, not necessarily
            // the ones passed in.
            NavigationDialog.newInstance(houseAddress, it).safeShow(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle callback is forwarded so the map view pauses, resumes and releases along
        // with the activity.
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    /**
     * Passes the action bar's context to [action] on click.
     */
    class WrapClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            // Uses the action bar's context rather than the clicked view's, so BackBtnHandler
            // receives this activity.
            action(bar.actionBar.context)
        }
    }

    /**
     * Goes back from the activity, or from the fragment's activity.
     */
    object BackBtnHandler : (Context) -> Unit {
        override fun invoke(context: Context) {
            // A context that is neither an Activity nor a Fragment is ignored.
            if (context is Activity) {
                context.onBackPressed()
            } else if ((context as Any) is Fragment) {
                ((context as Any) as Fragment).activity?.onBackPressed()
            }
        }
    }
}
