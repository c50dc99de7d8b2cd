/*
 * Shows the details of an order that was missed and reports the event to the server once, each
 * time the screen is created. The order comes as JSON under "order_push_data": start() puts it
 * there and onCreate reads it back. The screen closes right away if parsing fails or the order has
 * a blank order_id. Back is consumed, so order_look is the only way to close it.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import com.google.gson.Gson
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OpReportData
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import kotlinx.android.synthetic.main.activity_push_order_miss.*
import unnamed.ActivityLauncher

class OrderGrabMissActivity : BaseActivity() {

    override val TAG: String
        get() = OrderGrabMissActivity::class.java.simpleName

    private lateinit var mPushOrder: PushOrderDetail


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_order_miss)
        val data = intent.getStringExtra("order_push_data")
        try {
            mPushOrder = Gson().fromJson<PushOrderDetail>(data, PushOrderDetail::class.java)
        } catch (e: Exception) {
            finish()
            return
        }
        // An order with a blank order_id is treated as unusable and the screen closes.
        if (mPushOrder.order_id.isBlank()) {
            finish()
            return
        }

        owner_name.text = "业主 : ${mPushOrder.name}"
        val houseName = if (mPushOrder.house_name.isNullOrEmpty()) "" else mPushOrder.house_name
        val areaName = mPushOrder.area_name
        if (areaName.isNullOrEmpty()) {
            area.setSpanText("地址: $houseName")
        } else {
            // Only the area name is wrapped in % markers in the string given to setSpanText. When
            // there is no area name, the text has no markers.
            area.setSpanText("地址: %${mPushOrder.area_name}% $houseName")
        }

        if (mPushOrder.house_type.isNullOrBlank()) {
            house_type.text = "房型 : "
        } else {
            house_type.text = "房型 : ${mPushOrder.house_type}"
        }
        house_status.text =
                if (mPushOrder.is_possession == 1) "是否交房 : 已交房" else "是否交房 : 未交房"
        // A non-empty possession_text replaces the text built from is_possession.
        if (mPushOrder.possession_text.length > 0) {
            house_status.text =
                    "是否交房 : ${mPushOrder.possession_text}"
        }


        order_look.setOnClickListener {
            //查看
            finish()
        }

        // Sends one OpReportData tagged "order_grab_miss", serialized as a JSON array. The result
        // is ignored, so a failed report does not change the screen.
        val opData = ArrayList<OpReportData>()
        opData.add(OpReportData("order_grab_miss"))
        ApiHelper.api.opReport(Gson().toJson(opData), OpReportCallback())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initView() {}

    override fun initData() {}

    override fun getInflateId(): Int {
        return 0
    }


    /**
     * Both callbacks are empty; the report is sent without waiting for or acting on the answer.
     */
    class OpReportCallback : ApiCallback<BaseResult> {
        override fun onSucceed(result: BaseResult) {
        }

        override fun onFail(code: Int, msg: String) {
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, orderJson: String) {
            ActivityLauncher.launch(activity, OrderGrabMissActivity::class.java,
                    arrayOf("order_push_data" to orderJson))
        }
    }

}
