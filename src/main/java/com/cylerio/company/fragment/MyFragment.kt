/*
 * Shows a merchant's account page: login state, fee and balance summaries, unread counters, an
 * assigned manager card and promotion tiles, and each tile opens a detail screen. initView sets up
 * every click handler once. initData asks ShopHomePresenter for shop data and ads, which come back
 * through showMyShop and showAds, and updateViews repaints the page from the shopData field. Most
 * handlers use the same gate: a logged-out user gets a toast and the login screen, then
 * checkShopStatus may block with its own toast, and only after that does the target screen open.
 * onPause marks the page stale so the next onResume reloads it, and EventBus delivers unread
 * message counts between onCreate and onDestroy.
 */
package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.gelitenight.waveview.library.WaveView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.BuildConfig
import com.cylerio.company.R
import com.cylerio.company.activity.AcceptOrderAreaSettingActivity
import com.cylerio.company.activity.AcceptOrderNumDetailsActivity
import com.cylerio.company.activity.AdsFeeActivity
import com.cylerio.company.activity.AdvertFeeActivity
import com.cylerio.company.activity.ComplaintSubmitActivity
import com.cylerio.company.activity.FeedbackRecordActivity
import com.cylerio.company.activity.FeedbackSubmitActivity
import com.cylerio.company.activity.H5TestActivity
import com.cylerio.company.activity.HouseShowListActivity
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.MoneyOrderListActivity
import com.cylerio.company.activity.OwnerDiaryListActivity
import com.cylerio.company.activity.SettingActivity
import com.cylerio.company.activity.ShopActiveActivity
import com.cylerio.company.activity.ShopInviteActivity
import com.cylerio.company.activity.StoreFeeActivity
import com.cylerio.company.activity.UserCommentActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.activity.wallet.UserWalletActivity
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.MyShopData
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.fragment_my.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.toast

import unnamed.CallUtil
import unnamed.DialogManager
import unnamed.ServiceTagAdapter
import unnamed.MyShopContract
import unnamed.ShopHomePresenter
import unnamed.ShopSalesAdapter
import unnamed.SpannableUtils
import com.gyf.barlibrary.ImmersionBar
import unnamed.ViewUtil
import unnamed.WaveAnimator
import unnamed.formatDateWithPattern
import unnamed.load
import unnamed.parseIntOrZero

/**
 * Acts as the view side of MyShopContract.View2: the presenter pushes results into showMyShop,
 * showAds and showError, and shopData is replaced only through showMyShop.
 */
class MyFragment : CommonBaseFragment(), MyShopContract.View2 {

    init {
        once = false
        autoRefresh = true
    }

    companion object {

        @JvmStatic
        fun newInstance(): MyFragment {
            val args = Bundle()
            val fragment = MyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initView, so any presenter call made before then is skipped by the ?. operator.
     */
    private var presenter: ShopHomePresenter? = null
    /**
     * Holds the last shop data from the presenter and is null until the first showMyShop. Handlers
     * read it through ?. and fall back to status 0 or the defaults shown beside each use. Other
     * classes can read it but cannot replace it.
     */
    var shopData: MyShopData? = null
        private set
    /**
     * Drives the wave animation; onResume starts it and onPause stops it, so it runs only while
     * the page is in the foreground.
     */
    private var waveHelper: WaveAnimator? = null
    /**
     * Set by onPause and cleared by initData, so a reload happens each time the user returns to
     * the page but not on the first resume.
     */
    private var shouldRefresh: Boolean = false
    private var activityAdapter: ShopSalesAdapter? = null
    private var serviceAdapter: ServiceTagAdapter? = null
    /**
     * Limits the set-area reminder dialog to one showing per fragment instance, however often
     * updateViews runs.
     */
    private var vipTipsShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy; onEventMessageCount receives MessageCount
        // posts on the main thread between those two calls.
        EventBus.getDefault().register(this)
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_my
    }

    override fun initView(view: View) {
        // The results of loadMyShopData and loadHomeAds come back to this fragment through
        // showMyShop and showAds.
        presenter = ShopHomePresenter(this, this)

        ImmersionBar.setStatusBarView(activity, statusBarView)

        // Checks run in this order: a logged-out user gets a toast and login, then checkShopStatus
        // may block, and then shop_allot_ded picks the screen. Exactly "1" opens
        // AdvertFeeActivity; any other value, null included, opens AdsFeeActivity.
        rafficServicesLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "rafficServices")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else if (shopData?.shop_allot_ded == "1") {
                    AdvertFeeActivity.start(activity!!)
                } else {//原有广告费
                    // surplus_info falls back to "0" when data is missing, and surplus_allot_fee
                    // is passed through formatF2YClearZero before it is handed over.
                    AdsFeeActivity.start(activity!!, shopData?.surplus_info ?: "0", formatF2YClearZero(shopData?.surplus_allot_fee))
                }
            } else {
                toast("请您登录查看广告服务")
                LoginActivity.launch(activity!!)
            }
        }
        walletLayout.setOnClickListener {
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    UserWalletActivity.launch(activity!!)
                }
            } else {
                toast("请您登录查看钱包")
                LoginActivity.launch(activity!!)
            }
        }
        returnAccountLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "returnAccount")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    // The three StoreFeeActivity entries on this page differ by their first code
                    // ("5" here, "3" for the store fee, "4" for the margin) and by the amounts
                    // passed with it.
                    StoreFeeActivity.start(activity!!,
                            "5",
                            shopData?.return_cash_amount ?: "0", null)
                }
            } else {
                toast("请您登录查看返现账户")
                LoginActivity.launch(activity!!)
            }
        }
        storeLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "storeManager")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    // When shopData or member_is is null, member_is.toString() yields the text
                    // "null", not an empty string.
                    StoreFeeActivity.start(activity!!,
                            "3",
                            shopData?.member_expiry ?: "0", shopData?.renewal_info, shopData?.member_is.toString())
                }
            } else {
                toast("请您登录查看店铺费")
                LoginActivity.launch(activity!!)
            }
        }
        marginLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "margin")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    StoreFeeActivity.start(activity!!,
                            "4",
                            shopData?.deposit_amount ?: "0", shopData?.renewal_info,
                            shopData?.deposit_amount_ispay ?: "0")
                }
            } else {
                toast("请您登录查看保证金")
                LoginActivity.launch(activity!!)
            }
        }
        acceptOrderNumDefaultLayout.setOnClickListener {
            if (App.instance.isLogin) {
                // Uses its own threshold instead of checkShopStatus: any status below 42 is
                // blocked here. A shop at status 35 passes checkShopStatus on the other tiles but
                // is stopped on this one, and a null shopData counts as 0.
                if ((shopData?.status ?: 0) < 42) {
                    toast("商家未上线，暂不可操作")
                } else if (shopData?.surplus_info?.parseIntOrZero() ?: 0 < 0
                        && shopData?.surplus_allot_fee?.parseIntOrZero() ?: 0 < 0) {
                    toast("未付费商家，暂不可操作")
                } else {
                    AcceptOrderNumDetailsActivity.launch(activity!!, isShowDialog = false)
                }
            } else {
                toast("请您登录查看接单设置")
                LoginActivity.launch(activity!!)
            }
        }
        myOrder.setOnClickListener {
            ReportClient.saveCVPush(TAG, "myOrder")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    MoneyOrderListActivity.start(activity!!)
                }
            } else {
                toast("请您登录查看我的订单")
                LoginActivity.launch(activity!!)
            }
        }
        // 商家邀请
        ll_shop_invite.setOnClickListener {
            ShopInviteActivity.start(activity)
        }
        // 联系经理
        tv_manager_call.setOnClickListener {
            // 有效的 operator 优先，否则取 sale
            val manager = if (shopData?.operator != null && !shopData?.operator?.inner_uid.isNullOrEmpty()) {
                shopData?.operator
            } else {
                shopData?.sale
            }
            // When operator fails the inner_uid test and sale is also null, the tap does nothing
            // and nothing is logged.
            if (manager != null) {
                ReportClient.saveCVPush(TAG, "managerCall")
                with(CommonAlertDialog(activity!!)) {
                    setTitle("")
                    // The wording is chosen by type: 2 gives the 招商 manager label and any other
                    // value the 运营 label, matching the card text that updateViews sets.
                    setMessage("联系" + (if (manager.type == 2) "招商" else "运营") + "经理\n\n" + manager.mobile + "\n")
                    setMessageGravity(Gravity.CENTER)
                    setNegativeButton("取消", View.OnClickListener { dismiss() })
                    setPositiveButton("呼叫", View.OnClickListener {
                        dismiss()
                        // ACTION_DIAL only fills in the dialer with the number; the user still
                        // places the call, so no call permission is involved.
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + manager.mobile)))
                    })
                    show()
                }
            }
        }
        // 投诉经理
        tv_manager_complaint.setOnClickListener {
            // 有效的 operator 优先，否则取 sale
            val manager = if (shopData?.operator != null && !shopData?.operator?.inner_uid.isNullOrEmpty()) {
                shopData?.operator
            } else {
                shopData?.sale
            }
            if (manager != null) {
                ReportClient.saveCVPush(TAG, "managerComplaint")
                // Makes the same operator-then-sale choice as the call button, so the complaint
                // targets the manager shown on the card.
                ComplaintSubmitActivity.start(activity!!, manager)
            }
        }

        // 微信号复制
        tv_manager_wx_copy.setOnClickListener {
            // Reads operator only; when operator is null the tap does nothing.
            shopData?.operator?.let { manager ->
                ReportClient.saveCVPush(TAG, "managerWxCopy")
                // API 11 and above use the content ClipboardManager with a plain-text ClipData;
                // older devices set the text property of the older text ClipboardManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("managerWx", manager.wechat_id))
                } else {
                    (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager)
                            .text = manager.wechat_id
                }
                toast("复制成功")
            }
        }
        commentLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "ownerComment")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    UserCommentActivity.start(activity!!)
                }
            } else {
                toast("请您登录查看业主评价")
                LoginActivity.launch(activity!!)
            }
        }
        diaryLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "ownerDiary")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    OwnerDiaryListActivity.start(activity!!)
                }
            } else {
                toast("请您登录查看业主日记")
                LoginActivity.launch(activity!!)
            }
        }
        houseShow.setOnClickListener {
            ReportClient.saveCVPush(TAG, "houseShow")
            if (App.instance.isLogin) {
                if (checkShopStatus()) {
                    return@setOnClickListener
                } else {
                    HouseShowListActivity.start(activity!!)
                }
            } else {
                toast("请您登录查看业主秀家")
                LoginActivity.launch(activity!!)
            }
        }
        feedbackBtn.setOnClickListener {
            ReportClient.saveCVPush(TAG, "feedbackBtn")
            // The record list opens only when data has loaded, has_feedback is 1 and the user is
            // logged in. Every other case, including a logged-out user, opens the submit form.
            if (shopData != null && shopData?.has_feedback == 1 && App.instance.isLogin) {
                FeedbackRecordActivity.start(activity!!)
            } else {
                FeedbackSubmitActivity.start(activity!!)
            }
        }
        serviceBtn.setOnClickListener {
            ReportClient.saveCVPush(TAG, "serviceBtn")
            // Uses a fixed number when shopData or its hotline is null, so the dialog always has a
            // number to show and dial.
            val hotline = shopData?.hotline ?: "4000000000"

            with(CommonAlertDialog(activity!!)) {
                setTitle("")
                setMessage("商家服务热线，接通请按 2\n\n" + hotline + "\n")
                setMessageGravity(Gravity.CENTER)
                setNegativeButton("取消", View.OnClickListener { dismiss() })
                setPositiveButton("呼叫", View.OnClickListener {
                    dismiss()
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)))
                })
                show()
            }
        }
        settingBtn.setOnClickListener {
            ReportClient.saveCVPush(TAG, "settingBtn")
            SettingActivity.start(activity!!)
        }

        // The test entries appear in every build type except "online" and "live". The else branch
        // hides them explicitly, so the layout's default visibility does not matter.
        if (BuildConfig.BUILD_TYPE != "online"
                && BuildConfig.BUILD_TYPE != "live") {
            test.visibility = View.VISIBLE
            h5test.visibility = View.VISIBLE
            // 测试入口
            test.setOnClickListener {
                ShopInviteActivity.start(activity!!)
            }
            h5test.setOnClickListener {
                H5TestActivity.start(activity!!)
            }
        } else {
            test.visibility = View.GONE
            h5test.visibility = View.GONE
        }
        btnLogin.setOnClickListener {
            ReportClient.saveCVPush(TAG, "goLogin")
            LoginActivity.launch(activity!!)
        }
        // Acts only when the user is logged out; a tap while logged in is ignored.
        headImageView.setOnClickListener {
            if (!App.instance.isLogin) {
                ReportClient.saveCVPush(TAG, "goLogin")
                LoginActivity.launch(activity!!)
            }
        }
        msgLayout.setOnClickListener {
            if (App.instance.isLogin) {
                MessageCenterActivity.start(activity!!)
            } else {
                // A logged-out user is sent to login with an extra argument of 1, unlike the other
                // login calls on this page.
                LoginActivity.launch(activity!!, 1)
            }
        }
        vipTopTipsTv.setOnClickListener {
            AcceptOrderAreaSettingActivity.start(activity!!)
        }
        // The animator has to wrap waveView here, before onResume calls start. Both wave colors
        // are white with an alpha of 0x12, which gives a faint overlay.
        waveHelper = WaveAnimator(waveView)
        waveView.setShapeType(WaveView.ShapeType.SQUARE)
        waveView.isShowWave = true
        waveView.setWaveColor(Color.parseColor("#12ffffff"), Color.parseColor("#12ffffff"))
        // 经理标签
        serviceAdapter = ServiceTagAdapter()
        // The tags are filled in later by updateViews from manager.tip.
        rv_service.setAdapter(serviceAdapter)

        activityAdapter = ShopSalesAdapter()
        // An item with active_type 2 opens ShopActiveActivity. Every other item, and a position
        // with no item, opens WebActivity with the item's url or an empty string.
        activityAdapter?.setOnItemClickListener { position ->
            val adsItem = activityAdapter?.data?.get(position)
            if (adsItem != null && adsItem.active_type == 2) {
                ShopActiveActivity.start(activity!!)
            } else {
                WebActivity.start(this, adsItem?.url ?: "")
            }
        }
        // The promotion tiles are laid out three per row.
        activitylist.layoutManager = GridLayoutManager(activity, 3)
        activitylist.adapter = activityAdapter
    }

    /**
     * Returns true when the caller must stop, after the toast has already been shown. A status of
     * 31 or below blocks and 32 passes; a null shopData counts as 0, so taps made before the data
     * loads are blocked. The user's shop_status picks the message: below 22 gives the
     * not-yet-approved text, and anything else gives the not-yet-decorated text.
     */
    private fun checkShopStatus(): Boolean {
        if ((shopData?.status ?: 0) <= 31) {
            toast(if ((App.instance.user?.shop_status ?: 0) < 22)
                "您的资料还未审核通过，暂不可操作"
            else "您的店铺还未装修上线，暂不可操作！请前往商家后台PC端进行装修")
            return true
        }
        return false
    }

    /**
     * When logged out, no request is made: updateViews draws the logged-out state and the ads
     * section is hidden. shouldRefresh is cleared in both cases, so onResume does not repeat the
     * load.
     */
    override fun initData() {
        if (App.instance.isLogin) {
            presenter?.loadMyShopData()
            presenter?.loadHomeAds()
        } else {
            updateViews()
            activityLayout?.visibility = View.GONE
        }
        shouldRefresh = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after a pause, so the figures are current again when the user comes back
        // from the fee, wallet or order screens opened here.
        if (shouldRefresh) {
            initData()
        }
        waveHelper?.start()
    }

    override fun onPause() {
        super.onPause()
        shouldRefresh = true
        waveHelper?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageCount(msgCount: MessageCount) {
        // The visibility and text come straight from the event, which can arrive at any time while
        // the fragment is registered.
        tvMessageCount.visibility = msgCount.getCountVis()
        tvMessageCount.text = msgCount.getCountStr()
    }

    override fun showMyShop(shopData: MyShopData) {
        this.shopData = shopData
        updateViews()
    }

    override fun showError(msg: String) {
    }

    override fun showAds(activeList: List<AdsItem>) {
        // An empty list hides the whole section rather than showing an empty grid. A non-empty
        // list replaces the adapter data with a mutable copy.
        if (activeList.isNotEmpty()) {
            activityLayout?.visibility = View.VISIBLE
            activityAdapter?.data = activeList.toMutableList()
        } else {
            activityLayout?.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        // The detailed view needs both loaded data and a current login. If either is missing, the
        // else branch runs, so logging out redraws the logged-out state even while old shopData is
        // still held.
        if (shopData != null && App.instance.isLogin) {
            btnLogin.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
            // The pending-renewal badge shows for any renewal value that is neither blank nor "0".
            tv_wait_renew.visibility = if (!shopData?.renewal_info?.renewal.isNullOrBlank() && shopData?.renewal_info?.renewal != "0") View.VISIBLE else View.GONE
            // A role name, when present, is appended in parentheses at 14dp. For example, user
            // "Name" with role "Admin" renders as "Name(Admin)" with the suffix in smaller text.
            userName.text = SpannableStringBuilder().apply {
                append(shopData?.user_name)
                if (!shopData?.roleName.isNullOrBlank()) {
                    SpannableUtils.appendSpan(this, "(${shopData?.roleName})", AbsoluteSizeSpan(14, true))
                }
            }
            userMobile.text = CallUtil.formatMobile(shopData?.mobile)

            headImageView.load(shopData?.avatar!!, errorRes = R.mipmap.ic_head_default)
            if (!shopData?.shopLevel.isNullOrBlank()) {
                shopLevelTv.visibility = View.VISIBLE
                shopLevelTv.text = shopData?.shopLevel ?: ""
            } else shopLevelTv.visibility = View.GONE

            // A count of zero hides the badge, and anything above 9 is capped. For example, 12
            // shows "9+" and 3 shows "3".
            val commentCount = (shopData?.comment_no_read_num ?: "0").parseIntOrZero()
            this.commentCount.visibility = if (commentCount > 0) View.VISIBLE else View.GONE
            this.commentCount.text = if (commentCount > 9) "9+" else commentCount.toString()
            val diaryCount = (shopData?.diary_no_read_count ?: "0").parseIntOrZero()
            this.diaryCount.visibility = if (diaryCount > 0) View.VISIBLE else View.GONE
            this.diaryCount.text = if (diaryCount > 9) "9+" else diaryCount.toString()

            //店铺费
            when (shopData?.member_is) {
                // member_is picks the store-fee label. 0 prompts payment, 1 shows the expiry date
                // as yyyy-MM-dd, 2 warns that expiry is near, and -1 says the fee has expired; all
                // four use orange. Any other value, null included, shows "--" in gray.
                0 -> {
                    store_value.text = "去缴费"
                    ViewUtil.setTextColor(store_value, resources.getColor(R.color.color_ff8635))
                }
                1 -> {
                    store_value.text = "有效期至 ${formatDateWithPattern(shopData?.member_expiry, "yyyy-MM-dd", false)}"
                    ViewUtil.setTextColor(store_value, resources.getColor(R.color.color_ff8635))
                }
                2 -> {
                    store_value.text = "即将到期请充值"
                    ViewUtil.setTextColor(store_value, resources.getColor(R.color.color_ff8635))
                }
                -1 -> {
                    store_value.text = "已过期请续费"
                    ViewUtil.setTextColor(store_value, resources.getColor(R.color.color_ff8635))
                }
                else -> {
                    store_value.text = "--"
                    ViewUtil.setTextColor(store_value, Color.parseColor("#808080"))
                }
            }
            //广告费
            if ((shopData?.surplus_info ?: "0").parseIntOrZero() >= 0) {
                // A surplus_info of 0 or more is shown as is under the 单 unit label. A negative
                // value switches the label to 元 and shows surplus_allot_fee through formatF2Y, or
                // "0.00" when that fee is also negative. For example, surplus_info "-1" with a fee
                // of "-3" shows "0.00".
                rafficServices.text = "账户余额(单)"
                services_value.text = shopData?.surplus_info
            } else {
                rafficServices.text = "账户余额(元)"
                if ((shopData?.surplus_allot_fee ?: "0").parseIntOrZero() >= 0) {
                    services_value.text = shopData?.surplus_allot_fee.formatF2Y("0.00")
                } else services_value.text = "0.00"
            }
            services_value.setTextColor(resources.getColor(R.color.color_ff8635))
            //返现账户
            if (shopData?.return_cash_amount == "-1") {
                returnAccountLayout.visibility = View.GONE
            } else {
                returnAccountLayout.visibility = View.VISIBLE
                if ((shopData?.return_cash_amount ?: "0").parseIntOrZero() >= 0) {
                    txReturnAccount.text = shopData?.return_cash_amount.formatF2Y("0.00")
                } else {
                    txReturnAccount.text = "0.00"
                }
            }
            txReturnAccount.setTextColor(resources.getColor(R.color.color_ff8635))
            //保证金
            margin_value.text = shopData?.deposit_amount.formatF2Y()
            ViewUtil.setTextColor(margin_value, resources.getColor(R.color.color_ff8635))
            // A missing wallet amount is formatted from 0L, not shown as "--".
            walletValue.text = (shopData?.walletAmount ?: 0L).formatF2Y()
            ViewUtil.setTextColor(walletValue, resources.getColor(R.color.color_ff8635))

            //接单数
            val num = shopData?.month_def_num ?: ""
            // The value is passed on as text; updateAcceptOrderNum decides whether to show it or
            // the not-set label.
            updateAcceptOrderNum(num)

            //商家邀请
            ll_shop_invite.visibility = if (App.instance.user?.isFreeShop() == true) View.VISIBLE else View.GONE
            //专属经理
            val managerVisible = (shopData?.operator != null && !shopData?.operator?.inner_uid.isNullOrEmpty())
                    || (shopData?.sale != null && !shopData?.sale?.inner_uid.isNullOrEmpty())
            // Applies the same non-empty inner_uid test as the manager choice below, so the card
            // shows only when a usable manager exists. The v_line divider hides whenever the
            // invite row is visible, so the two never appear together.
            if (managerVisible) {
                ll_complaint_layout.visibility = View.VISIBLE
                v_line.visibility = if (ll_shop_invite.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                // 有效的 operator 优先，否则取 sale
                val manager = if (shopData?.operator != null && !shopData?.operator?.inner_uid.isNullOrEmpty()) {
                    shopData?.operator
                } else {
                    shopData?.sale
                }
                if (manager != null) {
                    tv_manager_name.text = manager.nick_name
                    iv_manager_header.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv_manager_header.load(manager.avatar, R.mipmap.ic_head_default, R.mipmap.ic_head_default, R.mipmap.ic_head_default)
                    // The service hours are fixed text and are not read from the data.
                    tv_manager_server_time.text = "服务时间：09:00-18:00（工作日）"
                    tv_manager_wx.text = "微信号：${manager.wechat_id}"
                    // A manager with no tips hides the tag list; otherwise the adapter receives a
                    // mutable copy of the tips.
                    if (manager.tip.isNullOrEmpty()) {
                        rv_service.visibility = View.GONE
                    } else {
                        rv_service.visibility = View.VISIBLE
                        serviceAdapter?.setTags(manager.tip.toMutableList())
                    }
                    // 2招商，其余运营
                    if (manager.type == 2) {
                        tv_manager_tag.text = "您的专属招商经理"
                        tv_manager_call.text = "联系招商经理"
                        tv_manager_complaint.text = "投诉招商经理"
                    } else {
                        tv_manager_tag.text = "您的专属运营经理"
                        tv_manager_call.text = "联系运营经理"
                        tv_manager_complaint.text = "投诉运营经理"
                    }
                }
            } else {
                ll_complaint_layout.visibility = View.GONE
            }
            // Shows the area reminder only for free shops with no service_area, and only once per
            // fragment; the dialog goes to DialogManager under a fresh id from nextId. Once an
            // area is set, the banner hides. If the area is still empty after the first showing,
            // neither branch runs and the banner keeps its current state.
            if (!vipTipsShown && shopData?.service_area.isNullOrEmpty() && App.instance.user?.isFreeShop() == true) {
                vipTipsShown = true
                vipTopTipsTv.visibility = View.VISIBLE
                DialogManager.show(DialogManager.nextId(), CommonAlertDialog(activity!!, false).apply {
                    setTitle("温馨提示")
                    setMessage("请及时设置接单区域，以便我们为您推送精准订单！否则您将不会收到我们的派单信息，请务必及时设置！")
                    setCanceledOnTouchOutside(false)
                    setNegativeButton("下次再说", View.OnClickListener { dismiss() })
                    setPositiveButton("马上设置", View.OnClickListener {
                        dismiss()
                        AcceptOrderAreaSettingActivity.start(activity!!)
                    })
                })
            } else if (!shopData?.service_area.isNullOrEmpty()) {
                vipTopTipsTv.visibility = View.GONE
            }

        } else {
            // Resets every figure to "--" in gray, hides the badges and the invite and manager
            // rows, and shows the login button. The message badge is hidden here even if an event
            // showed it earlier.
            userInfoLayout.visibility = View.GONE
            tv_wait_renew.visibility = View.GONE
            ViewUtil.setImageResource(headImageView, R.mipmap.ic_head_default)
            commentCount.visibility = View.GONE
            diaryCount.visibility = View.GONE
            btnLogin.visibility = View.VISIBLE
            tvMessageCount.visibility = View.GONE
            store_value.visibility = View.VISIBLE
            shopLevelTv.visibility = View.GONE
            returnAccountLayout.visibility = View.GONE
            store_value.setTextColor(resources.getColor(R.color.color_808080))
            walletValue.setTextColor(resources.getColor(R.color.color_808080))
            services_value.setTextColor(resources.getColor(R.color.color_808080))
            txReturnAccount.setTextColor(resources.getColor(R.color.color_808080))
            margin_value.setTextColor(resources.getColor(R.color.color_808080))
            store_value.text = "--"
            services_value.text = "--"
            txReturnAccount.text = "--"
            margin_value.text = "--"
            walletValue.text = "--"
            updateAcceptOrderNum("")
            ll_shop_invite.visibility = View.GONE
            ll_complaint_layout.visibility = View.GONE
            vipTopTipsTv.visibility = View.GONE
        }
    }

    /**
     * Any value that parses to a nonzero number, negative values included, is shown as the raw
     * string at 20sp in dark text. Otherwise the not-set label appears at 14sp in orange. For
     * example, "30" shows "30" in large text, while "0" shows the label.
     */
    private fun updateAcceptOrderNum(num: String) {
        if (num.parseIntOrZero() != 0) {
            acceptOrderNumDefaultTv.textSize = 20f
            ViewUtil.setTextColor(acceptOrderNumDefaultTv, Color.parseColor("#463f4c"))
            acceptOrderNumDefaultTv.text = num
        } else {
            acceptOrderNumDefaultTv.textSize = 14f
            ViewUtil.setTextColor(acceptOrderNumDefaultTv, Color.parseColor("#ff8635"))
            acceptOrderNumDefaultTv.text = "未设置"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
