/*
 * Shows a pushed order offer as a full screen with a looping alert sound and lets the user grab
 * it, decline further dispatch, or close it. onCreate parses the order from the intent, exits
 * early on bad or already-grabbed orders, fills the views, and sends a display report. The sound
 * loops through startRingtone, a completion listener and a 3-second delayed replayTask on the
 * shared handler; call-state events, onResume and onDestroy stop or restart it. Grabbing goes
 * through the presenter, which answers through showAcceptResult or showErrorCode; both clear the
 * grabbing flag and the progress dialog before routing to the next screen.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylerio.base.utils.HZLog
import com.cylerio.base.utils.io.DataManager
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.baselib.activity.interfaces.IProgressDialog
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.baselib.weight.ProgressDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderResultData
import com.cylerio.company.model.bean.EventCallState
import com.cylerio.company.model.bean.OpReportData
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.company.widget.SpanTextView
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.push.ReportClient

import unnamed.ActivityLauncher
import unnamed.AcceptOrderPresenter
import unnamed.AcceptOrderResultContract
import unnamed.SpannableUtils
import unnamed.isInCall2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 抢单界面
 */
class OrderGrabActivityV2 : BaseActivity(), HZLog, IProgressDialog, AcceptOrderResultContract.View2 {
    /**
     * Puts the order JSON and fromType into the extras under the keys that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity, orderJson: String, fromType: String) {
            ActivityLauncher.start(activity, OrderGrabActivityV2::class.java, "order_push_data" to orderJson, "fromType" to fromType)
        }
    }

    /**
     * Created on first use. It reports back to this activity through showAcceptResult and
     * showErrorCode.
     */
    val presenter: AcceptOrderPresenter by lazy { AcceptOrderPresenter(this, this) }
    private lateinit var pushOrder: PushOrderDetail
    /**
     * Replaced on every ringtone start and released and set to null by stopRingtone or when
     * playback completes.
     */
    private var player: MediaPlayer? = null
    private var handler: Handler? = null
    /**
     * True from a grab tap until the presenter answers, so repeated taps send only one accept
     * request.
     */
    private var grabbing: Boolean = false
    override val progressDialog: ProgressDialog by lazy { ProgressDialog() }

    override val TAG: String get() = OrderGrabActivityV2::class.java.simpleName

    /**
     * Returns 0 and leaves initView empty; the layout is set directly in onCreate instead.
     */
    override fun getInflateId(): Int = 0
    override fun initView() {}
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_push_order)
        // Registers before any early return, so the unregister in onDestroy is balanced even when
        // the screen closes at once.
        EventBus.getDefault().register(this)
        val tmpOrderPush = intent.getStringExtra("order_push_data")
        // Any exception while parsing the extra closes the screen before a sound or view is set
        // up.
        try {
            pushOrder = Gson().fromJson(tmpOrderPush, PushOrderDetail::class.java)
        } catch (e: Exception) {
            finish()
            return
        }
        if (pushOrder.order_id.isBlank()) {
            finish()
            return
        }
        /** 已抢过的订单 ID */
        val orderId = pushOrder.order_id
        // If the stored JSON list of grabbed ids already holds this order, the screen closes
        // silently without ringing.
        if (DataManager.getSp().contains("grabOrderIds")) {
            val sOrderIds = DataManager.getSp().getString("grabOrderIds", "")
            val idsType = object : TypeToken<MutableList<String>>() {}.type
            val idsList = Gson().fromJson<List<String>>(sOrderIds, idsType)
            if (idsList.contains(orderId)) {
                finish()
                return
            }
        }
        // Must exist before startRingtone, because stopRingtone and the completion listener both
        // use it.
        handler = Handler()
        startRingtone()
        // Only orders whose source_type is "app" get the badge image; for all others the image is
        // hidden.
        if ("app" == pushOrder.source_type) {
            findViewById<ImageView>(R.id.earmark_image).setImageResource(R.mipmap.ic_order_excellent)
        } else {
            findViewById<ImageView>(R.id.earmark_image).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_type).visibility = if ("online" == "online") View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_type).text = intent.getStringExtra("fromType") + " 抢单"

        val tips = findViewById<TextView>(R.id.tips)
        val str = SpannableStringBuilder()
        val str1 = "重要"
        SpannableUtils.setSpans(str, str1, ForegroundColorSpan(resources.getColor(R.color.color_f9690e)), StyleSpan(Typeface.BOLD))

        str.append("：全国派单电话")
        // Falls back to a fixed number when dispaly_number is blank, so the tip always shows a
        // number.
        val str2 = if (!pushOrder.dispaly_number.isBlank()) pushOrder.dispaly_number else "000-1234xxxx"
        SpannableUtils.setSpans(str, str2, ForegroundColorSpan(resources.getColor(R.color.color_f9690e)), StyleSpan(Typeface.BOLD))
        str.append("，请注意接听，避免当做骚扰电话错过抢单！")
        tips.text = str

        findViewById<TextView>(R.id.owner_name).text = "业主 : " + pushOrder.name
        val address = findViewById<SpanTextView>(R.id.area)
        with(pushOrder) {
            val houseName = if (!house_name.isNullOrEmpty()) {
                house_name
            } else {
                ""
            }
            // The area name is wrapped in percent signs for SpanTextView only when present;
            // otherwise only the house name follows the label.
            if (area_name.isNullOrEmpty()) {
                address.setSpanText("地址: $houseName")
            } else {
                address.setSpanText("地址: %$area_name% $houseName")
            }

            val houseType = findViewById<TextView>(R.id.house_type)
            if (house_type.isNullOrBlank()) {
                houseType.text = "房型 : "
            } else {
                houseType.text = "房型 : $house_type"
            }
            findViewById<TextView>(R.id.house_status).text = if (is_possession == 1) {
                "是否交房 : 已交房"
            } else {
                "是否交房 : 未交房"
            }
            // A non-empty possession_text replaces the label set just above from is_possession.
            if (possession_text.isNotEmpty()) {
                findViewById<TextView>(R.id.house_status).text = "是否交房 : $possession_text"
            }
        }
        findViewById<TextView>(R.id.order_look).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores taps while a request is pending or the activity is closing.
                if (grabbing || this@OrderGrabActivityV2.isFinishing) {
                    return
                }
                grabbing = true
                // The user may be null. Then shop_id and shop_user_id are reported as the string
                // "null".
                val user = App.instance.user
                /** CV 抢单上报 */
                ReportClient.saveCVPush("HomeFragment", "order_grab_v2", mapOf("orderId" to pushOrder.order_id,
                        "shop_id" to user?.shop_id.toString(), "shop_user_id" to user?.shop_user_id.toString()))
                val data = ArrayList<OpReportData>()
                // A real_data of "2" selects the "_unreal" variant of each reported event name.
                // The same rule applies to the decline and display reports.
                data.add(OpReportData(if (pushOrder.real_data == "2") "order_grab_unreal" else "order_grab"))
                ApiHelper.api.opReport(Gson().toJson(data), object : ApiCallback<BaseResult> {
                    override fun onSucceed(result: BaseResult) {
                    }

                    override fun onFail(code: Int, msg: String) {

                    }
                })
                // The dialog stays up until showAcceptResult or showErrorCode dismisses it.
                this@OrderGrabActivityV2.showProgress(supportFragmentManager)
                presenter.acceptOrder(pushOrder.order_id, pushOrder.real_data)
            }
        })
        /** 不再接单按钮，仅免费店铺显示 */
        val user = App.instance.user
        // The decline button and its tip are visible only when isFreeShop is true and share the
        // same visibility.
        findViewById<TextView>(R.id.order_look_no).visibility = if (user?.isFreeShop == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.order_look_no_tips).visibility = findViewById<TextView>(R.id.order_look_no).visibility
        findViewById<TextView>(R.id.order_look_no).setOnClickListener {
            val dialog = CommonAlertDialog(this@OrderGrabActivityV2)
            dialog.setMessage("确认不再接筑梦派单吗？点击确认后，筑梦以后将不再派单给您！")
            dialog.setNegativeButton("我再想想", View.OnClickListener {
                dialog.dismiss()
            })
            dialog.setPositiveButton("确定不接", View.OnClickListener {
                dialog.dismiss()
                /** CV 不抢单上报 */
                ReportClient.saveCVPush("HomeFragment", "order_grab_no", mapOf("orderId" to pushOrder.order_id,
                        "shop_id" to user?.shop_id.toString(), "shop_user_id" to user?.shop_user_id.toString(),
                        "real_data" to pushOrder.real_data))
                val data = ArrayList<OpReportData>()
                data.add(OpReportData(if (pushOrder.real_data == "2") "order_no_grab_unreal" else "order_no_grab"))
                ApiHelper.api.opReport(Gson().toJson(data), object : ApiCallback<BaseResult> {
                    override fun onSucceed(result: BaseResult) {
                    }

                    override fun onFail(code: Int, msg: String) {

                    }
                })
                // Asks the presenter to record the decline and finishes without waiting for any
                // answer.
                presenter.grabOrder(pushOrder.order_id)
                finish()
            })
            dialog.show()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            ReportClient.saveCVPush("HomeFragment", "close")
            finish()
        }


        // Reports that the offer was displayed. Any outcome is ignored.
        val data = ArrayList<OpReportData>()
        data.add(OpReportData(if (pushOrder.real_data == "2") "order_grab_show_unreal" else "order_grab_show"))
        ApiHelper.api.opReport(Gson().toJson(data), object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
            }

            override fun onFail(code: Int, msg: String) {

            }
        })

    }

    override fun initData() {}


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key, so the screen can be left only by close, decline or a grab
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        //未在播放且不在通话中，重播
        if ((player == null || !player!!.isPlaying) && !isInCall2(this)) {
            startRingtone()
        }
    }

    override fun onDestroy() {
        // Drops any pending replayTask first, so no restart runs after the player is released.
        handler?.removeCallbacksAndMessages(null)
        this.stopRingtone()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEventCallStateChange(event: EventCallState) {
        if (isInCall2(this)) {
            stopRingtone()
        } else {
            startRingtone()
        }
    }

    /**
     * Posted 3 seconds after each playback ends, giving a loop of sound, a 3-second pause, then
     * sound again.
     */
    private val replayTask = Runnable { startRingtone() }

    private fun stopRingtone() {
        try {
            // If onCreate exited before the handler was created, this throws and the catch below
            // absorbs it.
            handler!!.removeCallbacks(replayTask)
            if (player != null) {
                if (player!!.isPlaying) {
                    player!!.stop()
                    logE("onNotificationReceived destroy")
                }
                player!!.release()
                player = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun startRingtone() {
        // Never starts while finishing or during a call. Because stopRingtone runs first, repeated
        // calls never leave two players or two pending replays.
        if (isFinishing || isInCall2(this)) {
            return
        }
        stopRingtone()
        // intention_shop 0 plays the jiedan sound; any other value plays dxdan.
        player = if (pushOrder.intention_shop == 0) {
            MediaPlayer.create(this, R.raw.jiedan)
        } else {
            MediaPlayer.create(this, R.raw.dxdan)
        }
        if (player != null) {
            try {
                // The created player is stopped and prepared again before starting; any failure
                // here is only printed.
                player!!.stop()
                player!!.prepare()
                player!!.start()
                logE("onNotificationReceived start")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // On completion the player is released and replayTask is scheduled. For example, a
            // clip ending restarts playback 3000 ms later unless stopRingtone cancels it first.
            player?.setOnCompletionListener {
                player?.release()
                player = null
                handler!!.postDelayed(replayTask, 3000)
            }
        }
    }


    /**
     * 接单结果
     */
    override fun showAcceptResult(acceptResult: AcceptOrderResultData) {
        grabbing = false
        try {
            // Dismisses only a showing dialog. After state is saved it uses
            // dismissAllowingStateLoss, because a plain dismiss would throw then.
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }

        // allotType 3 opens AcceptOrderIngActivityV2 with the order and logo; any other value
        // opens the order detail by the returned order_id.
        if (acceptResult.allotType == 3) {
            AcceptOrderIngActivityV2.start(this, pushOrder, acceptResult.logo_img)
        } else {
            OrderDetailActivityV2.start(this, acceptResult.order_id, true)
        }
        finish()
    }

    override fun showErrorCode(code: Int, msg: String) {
        grabbing = false
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        // Code 153 only shows the message and keeps the screen open for another try. Code 2001
        // shows it and closes. Any other code also opens AcceptOrderFailureActivity with the order
        // before closing.
        when (code) {
            153 -> {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            }
            2001 -> {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                finish()
            }
            else -> {
                val toast = Toast.makeText(this, msg, Toast.LENGTH_LONG)
                toast.show()
                AcceptOrderFailureActivity.start(this, pushOrder)
                finish()
            }
        }
    }
}
