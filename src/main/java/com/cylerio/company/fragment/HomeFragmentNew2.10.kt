package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.OrderGrabActivityV2
import com.cylerio.company.activity.OrderGrabMissActivity
import com.cylerio.company.activity.OrderNotifyActivity
import com.cylerio.company.activity.OrderStaffSetActivity
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.EventLoginOut
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.OrderNotifyEmail
import com.cylerio.company.model.bean.OrderStaffSetEvent
import com.cylerio.company.model.bean.ProductBuyShop
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.fragment_home_new2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogManager
import unnamed.HomeBannerAdapter
import unnamed.HomeContract
import java.lang.ref.WeakReference
import java.util.Random

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {

    private val randomWords: List<String> = listOf("获取了价格", "正在洽谈签约", "房屋还未交钥匙", "更换了装修公司", "有优惠活动")

    private val handler: WeakHandler = WeakHandler(this)

    private val mBannerAdapter by lazy {
        // Starts with one placeholder banner taken from a drawable.
        HomeBannerAdapter(activity as Activity, arrayListOf(
                ActivityData.Ad(topic = "", webUrl = "", phone = "",
                        image = "drawable://" + R.drawable.banner, isActivity = 0, title = "")))
    }

    private var expandPending = false
    private var homeDetail: HomeDetail? = null
    private var flag = false
    private var alertDialog: CommonAlertDialog? = null
    private var buyShops: List<ProductBuyShop>? = null
    private var pendingCount = 0
    private var activityData: ActivityData? = null
    private lateinit var firstVideoAdapter: HomeShopBrandVideoAdapter
    private lateinit var secondVideoAdapter: HomeShopBrandVideoAdapter
    private var extraText: String? = null

    companion object Factory {
        fun newInstance(): HomeFragmentNew2 = HomeFragmentNew2().apply {
            arguments = Bundle()
        }
    }

    override fun getInflateId(): Int = R.layout.fragment_home_new2

    override fun showStaffCheck(staffCheck: StaffCheck) {
        // Only need_accept_user == 1 asks for a staff setup. Any other value dismisses a dialog
        // that is showing.
        if (staffCheck.need_accept_user == 1) {

            // The dialog is built once and reused. It cannot be cancelled, so the user has to use
            // the set button.
            if (alertDialog == null) {
                alertDialog = CommonAlertDialog(activity!!, false).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }

            alertDialog?.run {
                setTitle("设置接单员")
                setMessage("商家你好，为了保障你能及时收到新订单推送，请及时设置接单员信息")
                closeCancelBtn()
                setPositiveButton("去设置", View.OnClickListener
                {
                    OrderStaffSetActivity.start(activity!!, staffCheck)
                    ReportClient.saveCVPush(TAG,
                            "staffCheckSet")
                }
                )
                // Shows only while the fragment is visible and the dialog is not already up, so a
                // repeat check does not stack dialogs.
                if (!isShowing && isVisible) {
                    DialogManager.current().also {
                        DialogManager.show(it, this)
                    }
                }
            }
        } else {
            alertDialog?.run {
                if (isShowing) {
                    DialogManager.dismiss(DialogManager.current())
                }
            }
        }
    }

    @Subscribe
    fun onEventRefreshUserInfo(user: User) {
        initData()
        // Marks that expansion must be redone after a user refresh or a logout.
        expandPending = true
    }

    @Subscribe
    fun onEventLoginOut(loginOut: EventLoginOut) {
        expandPending = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageCount(msgCount: MessageCount) {
        // Runs on the main thread because it changes views.
        tvMessageCount?.visibility = msgCount
                .countVis
        tvMessageCount?.text = msgCount
                .countStr
    }

    @Subscribe
    fun onEventOrderStaffSet(item: OrderStaffSetEvent) {
        // Setting up staff closes whatever dialog is current.
        DialogManager.dismiss(DialogManager.current())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops events and clears every pending rotation or hide message, so no callback touches
        // views after destroy.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        homeNewsView?.stopAutoScroll()
    }

    @SuppressLint("SetTextI18n")
    fun rotateShopQuota() {
        if (buyShops != null && buyShops!!.isNotEmpty()) {
            // Picks shops in turn by the call count. With 2 shops, calls 0 to 5 show shop 0, 1, 0,
            // 1, 0, 1.
            val shop = buyShops!![pendingCount % buyShops!!.size]
            homeShopQuota.text =
                    truncateName(shop.shop_name ?: "") +
                    randomWords[Random().nextInt(randomWords.size)] + "购买产品"
            // Schedules the next rotation. WeakHandler turns message 1 back into this method, so
            // the text changes every 3 s until stopped.
            handler.sendEmptyMessageDelayed(1, 3000)
        }
        // The count goes up even when there are no shops, so the banner still hides after the
        // sixth call.
        pendingCount++
        if (pendingCount >= 6) {
            homeShopQuota.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun hideLastQuota() {
        homeLastQuota?.visibility = View.GONE
    }

    /**
     * Cuts names to 10 chars. A 12-char name keeps its first 10 and gets "..." added.
     */
    private fun truncateName(s: String): String = when {
        s.length <= 10 -> s
        else -> s.substring(0, 10) + "..."
    }

    /**
     * Holds the fragment only weakly, so delayed messages do not keep a destroyed fragment alive.
     * If the fragment has been collected, the message is dropped.
     */
    class WeakHandler(fragment: HomeFragmentNew2) : Handler() {

        private val fragmentRef: WeakReference<HomeFragmentNew2> = WeakReference(fragment)

        override fun handleMessage(msg: Message?) {
            when {
                // Message 0 hides the last-quota line. Message 1 advances the shop rotation.
                msg?.what == 0 -> fragmentRef.get()?.hideLastQuota()
                msg?.what == 1 -> fragmentRef.get()?.rotateShopQuota()
            }

        }
    }

    @Subscribe
    fun onEventAdsCancel(event: AdsCloseEvent) {
        // Skips the ad button when the activity is gone or finishing, or the fragment is not
        // visible to the user.
        if (activity == null || activity!!.isFinishing || !userVisibleHint) {
            return
        }
        if (activityData?.isActivity == 1) {
            adsBtn?.visibility = View.VISIBLE
        }
    }

    override fun showOrderNotifyEmail(email: OrderNotifyEmail?) {
        // Opens the grab screen only when allot_fee_count is zero or less and the email has a
        // name. The user must also allow order tracking.
        if (homeDetail != null && homeDetail!!.allot_fee_count <= 0L && email != null && !email.name.isNullOrEmpty()) {
            val user = App.getInstance().user
            if (user?.allow_track_order == 1) {
                // Closes the other order screens first, so only the grab screen is left open.
                HZActivityManager.finishActivity(OrderNotifyActivity::class.java)
                HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                // Builds the order JSON by hand. order_id and is_possession are written unquoted;
                // the rest are strings. A null dispaly_number becomes "".
                OrderGrabActivityV2.launcher.start(activity!!, "{\"order_id\":0,\"dispaly_number\":\"" + (email.dispaly_number
                                ?: "") + "\"" + ",\"real_data\":\"" + email.real_data + "\",\"name\":\"" + email.name + "\",\"possession_text\":\"" + email.possession_text + "\",\"area_name\":\"" + email
                        .area_name + "\"" + ",\"house_type\":\"" + email.room_type + "\",\"is_possession\":" + email.is_possession + "}", "Home 假")
            }
        }
    }

    override fun showArticlesPage(type: Int, page: Int, list: List<ArticleItem>) {
        //不处理
    }

    override fun showArticleError(type: Int, msg: String) {
        //不处理
    }

    override fun showPromoError(msg: String) {
        //不处理
    }

    override fun showNewsArticles(type: Int, list: List<ArticleItem>) {
        //不处理

    }

    override fun showNewsError(msg: String) {
        //不处理

    }

    override fun showNoticeArticles(type: Int, list: List<ArticleItem>) {
        //不处理

    }

    override fun showNoticeError(msg: String) {
        //不处理

    }

    override fun showHotArticles(type: Int, list: List<ArticleItem>) {
        //不处理

    }

    override fun showHotError(msg: String) {
        //不处理

    }
}
