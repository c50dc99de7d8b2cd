/*
 * Shows the result screen for an order grab that did not succeed. start passes a PushOrderDetail,
 * which initView reads back from the intent. initData sends the order's id and real_data to
 * AcceptOrderIngPresenter and shows a loading state. The presenter then calls showGrabResult,
 * which fills the owner, address, house type, handover status, measuring time, shop list and
 * advert banner, or it calls showError, which puts the message into the loading layout.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.model.bean.GrabOrderResultData
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_accept_order_failure.*

import unnamed.ActivityLauncher
import unnamed.AcceptOrderIngPresenter
import com.bumptech.glide.Glide
import unnamed.GrabOrderResultContract
import com.gyf.barlibrary.ImmersionBar
import unnamed.OrderAcceptFailureAdapter
import com.bumptech.glide.request.RequestOptions
import unnamed.StringUtils
import unnamed.formatDateWithPattern

class AcceptOrderFailureActivity : ActionBarActivity(), GrabOrderResultContract.View2 {

    companion object {

        /**
         * The extra key "order" must stay the same as the key initView passes to
         * getSerializableExtra.
         */
        @JvmStatic fun start(activity: Activity, order: PushOrderDetail) {
            ActivityLauncher.startActivity(activity, AcceptOrderFailureActivity::class.java, arrayOf(
                    "order" to order
            ))
        }
    }

    /**
     * Set in initView and released in onDestroy, so onDestroy depends on initView having run.
     */
    private lateinit var mImmersionBar: ImmersionBar

    private var shopAdapter: OrderAcceptFailureAdapter? = null
    private var orderDetail: PushOrderDetail? = null
    private var presenter: AcceptOrderIngPresenter? = null

    override fun getInflateId(): Int {
        return R.layout.activity_accept_order_failure
    }

    override fun initView() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        ImmersionBar.setStatusBarView(this, statusBarView)

        iv_back.setOnClickListener {
            ReportClient.saveCVPush(TAG, "back_click")
            finish()
        }
        // Each click is reported, then opens product details with 1 and closes this screen.
        iv_advert.setOnClickListener {
            ReportClient.saveCVPush(TAG, "ad_click")
            ProductDetailsActivity.start(this@AcceptOrderFailureActivity, 1)
            finish()
        }

        rv_list.layoutManager = LinearLayoutManager(this)
        shopAdapter = OrderAcceptFailureAdapter()
        rv_list.adapter = shopAdapter
        rv_list.isNestedScrollingEnabled = false

        // Casting to a nullable type gives null when the extra is absent, but an extra of any
        // other type throws ClassCastException.
        orderDetail = intent.getSerializableExtra("order") as PushOrderDetail?
    }

    override fun initData() {
        presenter = AcceptOrderIngPresenter(this, this)
        // Null fields, or a null orderDetail, are sent as empty strings rather than skipping the
        // request.
        presenter?.submitAcceptOrderResult(orderDetail?.order_id
                ?: "", orderDetail?.real_data
                ?: "")
        // The loading state stays until showGrabResult or showError replaces it.
        loadingLayout.showDataLoading()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
    }

    override fun showGrabResult(acceptData: GrabOrderResultData) {
        loadingLayout.showDataLoadSuccess()
        // Kotlin string templates turn a null order_info or name into the literal text "null".
        tv_owner.text = "业主: ${acceptData.order_info?.name}"
        // A null or empty area_name leaves only the house name; for example, area "A" and house
        // "B" give "地址: A B".
        if (acceptData.order_info?.area_name.isNullOrEmpty())
            tv_address.text = "地址: ${acceptData.order_info?.house_name}"
        else
            tv_address.text = "地址: ${acceptData.order_info?.area_name} ${acceptData.order_info?.house_name}"
        tv_house_type.text = "房型: ${acceptData.order_info?.house_type}"
        // Only is_possession == 1 counts as handed over; null or any other value shows the other
        // text.
        tv_status.text = if (acceptData.order_info?.is_possession == 1)
            "是否交房: 已交房" else "是否交房 : 未交房"

        // A null, unparseable, zero or negative liang_date clears the field. For example, a
        // positive value goes to formatDateWithPattern with "yyyy-MM-dd HH:mm".
        if ((StringUtils.parseLongOrNull(acceptData.order_info?.liang_date) ?: 0L) > 0L) {
            tv_measure_time.text = "预计量房时间: ${
            acceptData.order_info?.liang_date.formatDateWithPattern("yyyy-MM-dd HH:mm")}"
        } else {
            tv_measure_time.text = ""
        }

        // A null shops list counts as size 0 and hides the whole list section, tips included.
        if ((acceptData.shops?.size ?: 0) > 0) {
            shopAdapter?.data = acceptData.shops.toMutableList()
            list_layout.visibility = View.VISIBLE
            stv_shop_list_tag.setSpanText(acceptData.grab_tips)
        } else {
            list_layout.visibility = View.GONE
        }

        // A null or empty top_img hides the banner. Otherwise Glide loads it with a 0.1 thumbnail
        // and shows icon_default while loading, on error and for a null model.
        if (acceptData.top_img.isNullOrEmpty()) {
            iv_advert.visibility = View.GONE
        } else {
            iv_advert.visibility = View.VISIBLE
            // with returns its last expression, so option is the value returned by the fallback
            // call.
            val option = with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            }
            Glide.with(iv_advert.context).load(acceptData.top_img)
                    .thumbnail(0.1f)
                    .apply(option)
                    .into(iv_advert)
        }
    }

    override fun showErrorCode(code: Int, msg: String) {
    }

    override fun showResultState(success: Boolean, sonOrder_id: String) {
    }

    /**
     * The failure message replaces the loading indicator.
     */
    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }
}
