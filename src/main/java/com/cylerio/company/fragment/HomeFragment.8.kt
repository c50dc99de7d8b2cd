/*
 * Runs the merchant home screen: presenter callbacks fill the active-ads section and the
 * staff-check dialog, EventBus events refresh data, the message badge, the staff dialog and the
 * ads button, and a Handler drives a short ticker of recent shop purchases. The ticker reads
 * buyShops and orderCount. Each rotateShopQuota call reposts message 1 for three seconds later
 * until six steps have run. onDestroy unregisters from EventBus and clears the handler, so neither
 * events nor ticker steps reach a destroyed fragment.
 */
package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.cylerio.base.utils.io.DataManager
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.activity.OrderStaffSetActivity
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.OrderStaffSetEvent
import com.cylerio.company.model.bean.ProductBuyShop
import com.cylerio.company.model.bean.ServiceEvaluate
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.push.ReportClient
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogManager
import unnamed.HomeAdapterHolder
import unnamed.HomeContract
import unnamed.HomePresenter
import unnamed.ProtocolDialog
import unnamed.ShopPresenter
import unnamed.TaskPresenter

/**
 * Module : 首页
 *
 */
class HomeFragment : CommonBaseFragment(), HomeContract.HomeView {

    private var activityData: ActivityData? = null
    //轮播次数
    private var orderCount: Int = 0

    /**
     * Dispatches on the message code: 0 hides the last-quota view and 1 advances the shop ticker.
     * The fragment is held weakly, so a pending delayed message does not keep it reachable, and a
     * cleared reference turns the message into a no-op.
     */
    class FragmentHandler constructor(fragment: HomeFragment) : Handler() {
        private val fragmentWeakReference: WeakReference<HomeFragment> = WeakReference<HomeFragment>(fragment)
        override fun handleMessage(msg: Message?) {
            if (msg != null && msg.what == 0) {
                val fragment = fragmentWeakReference.get()
                fragment?.hideLastQuota()
            } else if (msg != null && msg.what == 1) {
                val fragment = fragmentWeakReference.get()
                fragment?.rotateShopQuota()
            }
        }
    }

    /**
     * One label is picked at random for each ticker step, independent of the shop shown.
     */
    private val timeList = mutableListOf("刚刚", "10分钟前", "15分钟前", "30分钟前", "1小时前")
    private val handler = FragmentHandler(this)

    companion object Factory {
        fun newInstance() =
            HomeFragment().apply {
                arguments = Bundle()
            }
    }

    /**
     * Each call shows one shop, chosen by orderCount modulo the list size, and reposts itself for
     * 3 s later. With 4 shops, the call where orderCount is 5 shows index 1. The counter still
     * advances when the list is null or empty, but then nothing is reposted, so the chain stops.
     */
    @SuppressLint("SetTextI18n")
    fun rotateShopQuota() {
        if (!buyShops.isNullOrEmpty()) {
            homeShopQuota?.text =
                "${truncateName(
                    buyShops!![orderCount % (buyShops!!.size)].shop_name
                )}${timeList[Random().nextInt(
                    timeList.size
                )]}购买产品"
            handler.sendEmptyMessageDelayed(1, 3000)
        }
        orderCount++
        if (orderCount >= 6) {//一共轮播6次
            homeShopQuota?.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun hideLastQuota() {
        val tv = homeLastQuota
        tv?.visibility = View.GONE
    }

    /**
     * A 14-character name becomes its first 10 characters plus "...", while a name of 10 or fewer
     * characters is kept unchanged.
     */
    private fun truncateName(str: String) = if (str.length > 10) "${str.substring(0, 10)}..." else str

    private val mActiveAdapter by lazy { TaskPresenter(HomeAdapterHolder.TYPE_ACTIVE) }
    private val mBannerAdapter by lazy { ShopPresenter() }
    private var presenter: HomePresenter? = null
    private var headlineAdapter: HomeAdapterHolder? = null
    override fun getInflateId() = R.layout.fragment_home
    /**
     * For need_accept_user 1, one non-cancelable dialog is built on first use and reused, with its
     * texts reset on each call. It is shown only if not already showing and the fragment is
     * visible. Any other value dismisses DialogManager's current dialog while this one is showing.
     */
    override fun handleStaffCheck(staffCheck: StaffCheck) {
        if (staffCheck.need_accept_user == 1) {
            if (alertDialog == null) {
                alertDialog = CommonAlertDialog(activity!!, false).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }
            alertDialog?.apply {
                setTitle("设置接单员")
                setMessage("商家你好，为了保障你能及时收到新订单推送，请及时设置接单员信息")
                closeCancelBtn()
                // The button does not close the dialog itself. onEventOrderStaffSet dismisses the
                // current dialog when that event arrives.
                setPositiveButton("去设置", View.OnClickListener {
                    OrderStaffSetActivity.start(activity!!, staffCheck)
                    ReportClient.saveCVPush(TAG, "staffCheckSet")
                })
                if (!isShowing && isVisible) {
                    DialogManager.show(DialogManager.current(), this)
                }
            }
        } else {
            if (alertDialog?.isShowing == true) {
                DialogManager.dismiss(DialogManager.current())
            }
        }
    }

    override fun showActiveAds(activeList: MutableList<AdsItem>) {
        if (activeList.isNotEmpty()) {
            activeLayout?.visibility = View.VISIBLE
            mActiveAdapter.setData(activeList)
        } else {
            activeLayout?.visibility = View.GONE
        }
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    fun onEventRefreshUserInfo(user: User) {
        initData()
    }

    private fun showProtocolDialog(protocolType: Int) {
        val sp = DataManager.getSp()
        // Only the presence of the key agreed_protocol_<type> is checked, not its value. For
        // example, type 2 checks agreed_protocol_2.
        if (!sp.contains("agreed_protocol_" + protocolType)) {
            DialogManager.show(DialogManager.nextId(), ProtocolDialog(activity, protocolType))
        }
    }

    private var homeDetail: HomeDetail? = null
    private var serviceEvaluate: ServiceEvaluate? = null
    private var alertDialog: CommonAlertDialog? = null
    private var buyShops: MutableList<ProductBuyShop>? = null
    private var cachedText = ""

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageCount(msgCount: MessageCount) {
        tvMessageCount?.visibility = msgCount.countVis
        tvMessageCount?.text = msgCount.countStr
    }

    @Subscribe
    fun onEventOrderStaffSet(item: OrderStaffSetEvent) {
        DialogManager.dismiss(DialogManager.current())
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe
    fun onEventAdsCancel(event: AdsCloseEvent) {
        // activity?.isFinishing != false is true both for a finishing activity and for a null one.
        // So the button returns only for a live, user-visible fragment whose activity data has
        // isActivity 1.
        if (activity == null || activity?.isFinishing != false || !userVisibleHint) return
        if (activityData != null && activityData?.isActivity == 1) {
            adsBtn?.visibility = View.VISIBLE
        }
    }
}
