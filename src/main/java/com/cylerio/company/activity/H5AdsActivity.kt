/*
 * Shows an ad image as an overlay and reports taps on it. The Launcher packs its arguments into
 * intent extras and fades the screen in. initView reads those extras back, sizes the image to a
 * share of the screen width and wires up the two buttons. Tapping the image sets RESULT_OK and
 * opens either product details or a web page at jumpUrl, while the close button sets
 * RESULT_CANCELED. Every destroy posts an AdsCloseEvent.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle

import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_h5_ads.*

import org.greenrobot.eventbus.EventBus

import com.bumptech.glide.Glide
import org.jetbrains.anko.internals.AnkoInternals
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class H5AdsActivity : BaseActivity() {

    /**
     * Where the ad was launched from; it is sent with the click report and decides the flag in the
     * close event.
     */
    private var from = ""

    companion object Launcher {
        fun start(activity: Activity, imgUrl:String, jumpUrl:String = "", isToProductDetails: Boolean = false, radioOfWidth: Float = 0.8F, from:String = "unknown") {
            AnkoInternals.internalStartActivity(activity, H5AdsActivity::class.java, arrayOf("imgUrl" to imgUrl, "jumpUrl" to jumpUrl, "isToProductDetails" to isToProductDetails, "radioOfWidth" to radioOfWidth,
                    "from" to from))
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override val TAG: String get() = javaClass.simpleName

    fun getFrom(): String = from

    override fun initView() {
        val imgUrl = intent.getStringExtra("imgUrl") ?: ""
        val jumpUrl = intent.getStringExtra("jumpUrl") ?: ""
        from = intent.getStringExtra("from") ?: "unknown"
        val isToProductDetails: Boolean = intent.getBooleanExtra("isToProductDetails", false)
        val radioOfWidth: Float = intent.getFloatExtra("radioOfWidth", 0.8F)
        // An empty image URL closes the screen, and so does an empty jumpUrl when the tap would
        // not go to product details.
        if (imgUrl.isEmpty() || (!isToProductDetails && jumpUrl.isEmpty())) {
            finish()
        }
        // Int.MIN_VALUE is Glide's original-size marker, so the bitmap arrives unscaled and the
        // sizing below works from its real dimensions.
        Glide.with(this).asBitmap().load(imgUrl).into(object : SimpleTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val imageWidth = resource.width
                val imageHeight = resource.height
                // Scale the image to the given share of the screen width, keeping its aspect ratio
                val maxWidth = resources.displayMetrics.widthPixels * radioOfWidth
                // Height keeps the aspect ratio: a 1080px-wide screen at ratio 0.8 gives maxWidth
                // 864, so a 600x900 image is laid out as 864x1296.
                adsIv.layoutParams.height = (imageHeight * maxWidth / imageWidth).toInt()
                adsIv.layoutParams.width = maxWidth.toInt()
                adsIv.setImageBitmap(resource)
            }
        })
        adsIv.setOnClickListener {
            // Logs the tap together with the launch source and both URLs before the screen
            // navigates away.
            ReportClient.saveCVPush(TAG, "activeImg_click",
                    hashMapOf("from" to getFrom(),
                            "imgUrl" to imgUrl,
                            "jumpUrl" to jumpUrl))
            setResult(Activity.RESULT_OK)
            if (isToProductDetails) {
                ProductDetailsActivity.start(this@H5AdsActivity, 1)
            } else {
                WebActivity.start(this@H5AdsActivity, jumpUrl, "", true)
            }
            finish()
        }
        iv_finish.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is false only when the ad came from "orderTips", and the event is posted
        // however the screen closed, including the early finish for missing URLs.
        EventBus.getDefault().post(AdsCloseEvent(from != "orderTips"))
    }

    /**
     * Inflates the layout and then calls initView and initData in that order itself, so the view
     * setup runs before the empty data step.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getInflateId())
        initView()
        initData()
    }

    override fun getInflateId(): Int = R.layout.activity_h5_ads

    override fun initData() {
    }

}
