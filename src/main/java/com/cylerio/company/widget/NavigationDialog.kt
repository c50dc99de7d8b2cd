/*
 * Offers a bottom sheet that hands a destination to an external map app for driving directions.
 * newInstance packs an address and a LatLng into the fragment arguments, onCreate reads them back
 * into the address and latLng fields, and each map button builds an intent from those fields and
 * then dismisses the sheet. Before launching, isAppInstalled scans the installed package list. If
 * the chosen app's package is absent, a toast is shown and the market details page for that
 * package is opened instead. The Amap path passes the point through convertCoordinates first,
 * while the Baidu path sends it unchanged.
 */
package com.cylerio.company.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.baidu.mapapi.model.LatLng
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.company.R
import kotlinx.android.synthetic.main.dialog_map_select_layout.*
import java.net.URISyntaxException
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class NavigationDialog : BottomSheetDialogFragment() {

    private var address: String = ""
    /**
     * Null only until onCreate runs; after that it holds either the argument point or the fixed
     * fallback coordinate.
     */
    private var latLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog built with the plain constructor instead of newInstance has no arguments, so
        // address stays empty and latLng takes the fallback point.
        address = arguments?.getString("address") ?: ""
        latLng = arguments?.getParcelable<LatLng>("latlng") ?: LatLng(30.663566, 104.072354)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_map_select_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * Each map button launches its app and then dismisses the sheet; the safe calls skip binding
     * when the synthetic lookup finds no view.
     */
    private fun bindClickListeners() {
        btnBaiDu?.setOnClickListener {
            launchBaiduMap()
            safeDismiss()
        }

        btnGaoDe?.setOnClickListener {
            launchGaodeMap()
            safeDismiss()
        }

        cancelBtn?.setOnClickListener {
            safeDismiss()
        }
    }

    private fun launchBaiduMap() {
        // These fallbacks repeat the onCreate default, so a cleared latLng still routes to the
        // same point.
        val lat = latLng?.latitude ?: 30.663566
        val lng = latLng?.longitude ?: 104.072354

        // Without Baidu Map, the user is sent to its market listing instead. That start call
        // does nothing when no market handler exists.
        if (isAppInstalled(activity!!, "com.baidu.BaiduMap")) {
            try {
                // Intent.getIntent parses the intent: URI form, taking the bdapp scheme and target
                // package from the #Intent fragment; the destination goes in as latlng:lat,lng
                // with the address as its name, and a malformed string throws URISyntaxException,
                // which is swallowed so the click only dismisses.
                val intent = Intent.getIntent(
                    "intent://map/direction?" +
                            "destination=latlng:$lat,$lng|name:$address" +
                            "&mode=driving&" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"
                )
                activity!!.startActivity(intent)
            } catch (e: URISyntaxException) {
                // 忽略错误
            }
        } else {
            Toast.makeText(activity, "请安装百度地图后再点击导航", Toast.LENGTH_SHORT).show()
            val uri = Uri.parse("market://details?id=com.baidu.BaiduMap")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                activity!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // 忽略错误
            }
        }
    }

    private fun launchGaodeMap() {
        if (isAppInstalled(activity!!, "com.autonavi.minimap")) {
            val intent = Intent()
            // Here a null point falls back to 0.0, 0.0 rather than the default used by the Baidu
            // path.
            val lat = latLng?.latitude ?: 0.0
            val lng = latLng?.longitude ?: 0.0
            val point = convertCoordinates(lat, lng)
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Only destination fields are filled, so the route starts from whatever origin Amap
            // chooses.
            val uri = Uri.parse("androidamap://route?sourceApplication=amap&slat=&dlat=${point.latitude}&dlon=${point.longitude}&dname=$address&dev=0&t=0")
            intent.data = uri
            activity!!.startActivity(intent)
        } else {
            Toast.makeText(activity, "您尚未安装高德地图", Toast.LENGTH_SHORT).show()
            val uri = Uri.parse("market://details?id=com.autonavi.minimap")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Collects the package name of every package the PackageManager reports and checks for an
     * exact match; flags 0 asks for no extra package details.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        val packages = context.packageManager.getInstalledPackages(0)
        val packageNames = ArrayList<String>()
        // A null list adds nothing, so the method then returns false.
        packages?.forEachIndexed { index, _ ->
            packageNames.add(packages[index].packageName)
        }
        return packageNames.contains(packageName)
    }

    // Shifts the stored point before it is handed to the Amap route
    private fun convertCoordinates(lat: Double, lng: Double): LatLng {
        // For lng 104.072354 and lat 30.663566, x becomes 104.065854 and y 30.657566; z is the
        // distance of (x, y) from the origin minus a small sine term, and theta is its angle minus
        // a small cosine term.
        val x = lng - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * Math.PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * Math.PI)
        // atan2(y, x) measures the angle from the longitude axis, so z*sin(theta) rebuilds the
        // latitude and z*cos(theta) the longitude.
        return LatLng(z * sin(theta), z * cos(theta))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Uses the same "address" and "latlng" keys that onCreate reads; the point is stored as a
         * Parcelable so the arguments survive fragment recreation.
         */
        fun newInstance(address: String, latLng: LatLng): NavigationDialog {
            val dialog = NavigationDialog()
            val args = Bundle().apply {
                putString("address", address)
                putParcelable("latlng", latLng)
            }
            dialog.arguments = args
            return dialog
        }
    }
}
