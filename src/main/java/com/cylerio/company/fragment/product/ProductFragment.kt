/*
 * Shows one product's detail screen and keeps it in step with whichever package and pay amount the
 * user has selected. ProductDetailPresenter loads the detail and calls back showProductDetail or
 * showDetailError. showProductDetail selects the first package and its first pay amount, and
 * refreshViews then draws banners, price, promotion text, countdown, video and web tab from the
 * fields selectedPackage and selectedPayAmount. Clicks on the package grid and the result from
 * ProductPackageDialog change those two fields and redraw. A Timer counts the seconds used against
 * the activity time, and a Handler rotates the recent-buyer banner; both are stopped when the view
 * or fragment is torn down.
 */
package com.cylerio.company.fragment.product

import android.annotation.SuppressLint
import android.graphics.Paint
import android.net.http.SslError
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import cn.jzvd.JZVideoPlayer

import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.model.bean.FirstRechargePromotion
import com.cylerio.company.model.bean.PayAmount
import com.cylerio.company.model.bean.ProductActive
import com.cylerio.company.model.bean.ProductBannerImg
import com.cylerio.company.model.bean.ProductBuyShop
import com.cylerio.company.model.bean.ProductDetail
import com.cylerio.company.model.bean.ProductPackage
import com.cylerio.company.widget.GridOffsetsItemDecoration
import com.cylerio.company.widget.ProductLegendDialog
import com.cylerio.company.widget.ProductPackageDialog
import com.cylerio.company.widget.SecretWebView
import com.cylerio.networklib.push.ReportClient

import java.lang.ref.WeakReference
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_product_ka.*

import com.bumptech.glide.Glide
import unnamed.JsBridge
import cn.jzvd.JZUserAction
import unnamed.ProductCommentAdapter
import unnamed.ProductDetailContract
import unnamed.ProductDetailPresenter
import unnamed.ProductPackageAdapter
import com.bumptech.glide.request.RequestOptions
import unnamed.DensityUtils
import unnamed.appendAppUserAgent
import unnamed.appendSpan
import unnamed.buildResizedUrl
import unnamed.formatDuration
import unnamed.formatDurationHourly
import unnamed.getScreenWidth

/**
 * Acts as the View half of ProductDetailContract and pushes the current selection up to
 * ProductDetailsActivity whenever it changes.
 */
class ProductFragment : CommonBaseFragment(), ProductDetailContract.View {
    companion object {
        /**
         * Creates the fragment with no arguments; all data comes later from the presenter.
         */
        @JvmStatic
        fun newInstance(): ProductFragment {
            return ProductFragment()
        }
    }

    /**
     * Created in initView, so initData must not run before initView or this lateinit property
     * throws.
     */
    private lateinit var presenter: ProductDetailPresenter
    private lateinit var packageAdapter: ProductPackageAdapter
    private lateinit var commentAdapter: ProductCommentAdapter
    /**
     * Last detail from the presenter; null until the first successful load, so the click handlers
     * that use it do nothing before then.
     */
    private var productDetail: ProductDetail? = null
    /**
     * The package currently shown. Its own selected flag and the adapter's redraw must be kept in
     * step by whoever changes it.
     */
    private var selectedPackage: ProductPackage? = null
    /**
     * Null when the selected package has no pay amounts; refreshViews then hides the price and
     * promotion area.
     */
    private var selectedPayAmount: PayAmount? = null
    /**
     * Replaced in onDestroyView after cancel, because a cancelled Timer rejects new schedules.
     */
    private var timer = Timer()
    /**
     * Seconds since the detail was shown. The Timer's background thread writes it, and the main
     * thread reads it to shorten each countdown.
     */
    private var activityTimesUsed = 0
    private var countDownTimer: CountDownTimer? = null
    private var secretWebView: SecretWebView? = null

    /**
     * Relative-time phrases; one is picked at random for each roll-banner message.
     */
    private val rollTexts = listOf("刚刚", "10分钟前", "15分钟前", "30分钟前", "1小时前")
    private var buyShops: List<ProductBuyShop>? = null
    /**
     * Counts roll-banner steps and is never reset in this class. It picks the shop by modulo and
     * stops the banner once it reaches six.
     */
    private var rollIndex = 0
    private val handler = RollBannerHandler(this)
    /**
     * The same map instance is passed to every report call, including the video callback built in
     * initView.
     */
    private val reportParams = HashMap<String, String>()

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * finished fragment alive. Each message, whatever its what value, advances the banner by one
     * step.
     */
    class RollBannerHandler(fragment: ProductFragment) : Handler() {
        private val fragmentRef = WeakReference(fragment)
        override fun handleMessage(msg: Message?) {
            fragmentRef.get()?.scrollRollBanner()
        }
    }

    /**
     * Layout that the base fragment inflates; the synthetic view properties used below come from
     * it.
     */
    override fun getInflateId() = R.layout.fragment_product_ka

    /**
     * Wires both recyclers, the click handlers, the video report callback and the presenter. The
     * web view is built first so that webViewLayout holds it before any URL can be loaded.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        initWebView()
        commentRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        commentRecycler.isNestedScrollingEnabled = false
        commentAdapter = ProductCommentAdapter()
        commentRecycler.adapter = commentAdapter
        val mGridLayoutManager = GridLayoutManager(activity, 3)
        val itemDecoration = GridOffsetsItemDecoration(1)
        itemDecoration.setItemOffsets(DensityUtils.dp2px(activity, 10))
        rv_product.layoutManager = mGridLayoutManager
        rv_product.addItemDecoration(itemDecoration)
        rv_product.isNestedScrollingEnabled = false
        packageAdapter = ProductPackageAdapter()
        // Clicking the package that is already selected does nothing. Any other click clears every
        // package's flag and the flags of all its pay amounts, then selects the clicked package
        // and its first pay amount if it has one.
        packageAdapter.onItemClick = { _, product ->
            if (selectedPackage != product) {
                packageAdapter.data?.forEach { it.setSelected(false); it.pay_amount_list.forEach { payAm -> payAm.isSelected = false} }
                selectedPackage = product
                selectedPackage!!.setSelected(true)
                selectedPayAmount = null
                if (selectedPackage!!.pay_amount_list != null && selectedPackage!!.pay_amount_list.isNotEmpty()) {
                    selectedPayAmount = selectedPackage!!.pay_amount_list[0]
                    selectedPayAmount!!.isSelected = true
                }
                packageAdapter.notifyDataSetChanged()
                refreshViews()
            }
        }
        rv_product.adapter = packageAdapter
        // Opens the legend dialog with the activity texts, or an empty list when no detail has
        // loaded yet.
        morePromotion.setOnClickListener {
            ReportClient.saveCVPush(TAG, "morePromotion", reportParams)
            ProductLegendDialog.show(childFragmentManager, productDetail?.activity_text ?: emptyList())
        }
        // Must exist before initData, which the reload button below also calls.
        presenter = ProductDetailPresenter(this, this)
        loadingLayout.setOnReloadClickListener {
            initData()
        }
        moreComment.setOnClickListener {
            (activity as ProductDetailsActivity).selectCommentTab()
            ReportClient.saveCVPush(TAG, "moreComment", reportParams)
        }
        // Registered globally on JZVideoPlayer, so it receives events from any player, not only
        // this fragment's.
        JZVideoPlayer.setJzUserAction(VideoCallback(reportParams))
        // With a 12:5 ratio, a 1080 px wide banner is laid out 450 px tall.
        var params = topImg.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "12:5"
        topImg.layoutParams = params
        // The dialog reports back the package and pay amount the user picked. If nothing differs
        // from the current selection, neither branch below changes anything.
        moreInfo.setOnClickListener {
            productDetail?.let {
                ProductPackageDialog.show(childFragmentManager, it, { oldPackage, oldPayAmount ->
                    if (selectedPackage?.product_id != oldPackage?.product_id) {
                        // The package differs: flags are set again by product_id and the pay
                        // amount is matched by bagId. If no bagId matches, selectedPayAmount stays
                        // null and refreshViews hides the price area.
                        packageAdapter.data?.forEach {
                            if (it.product_id == oldPackage?.product_id) {
                                it.setSelected(true)
                                selectedPackage = it
                                selectedPayAmount = null
                                selectedPackage?.pay_amount_list?.forEach { payAmount ->
                                    if (payAmount.bagId == oldPayAmount?.bagId) {
                                        payAmount.isSelected = true
                                        selectedPayAmount = payAmount
                                    } else {
                                        payAmount.isSelected = false
                                    }
                                }
                            } else {
                                it.setSelected(false)
                            }
                        }
                        packageAdapter.notifyDataSetChanged()
                        refreshViews()
                    } else {
                        // Same package but a different pay amount. Only the price-related views
                        // are redrawn, so the banners, video and web tab are not reloaded.
                        if (selectedPayAmount?.bagId != oldPayAmount?.bagId) {
                            selectedPackage?.pay_amount_list?.forEach {
                                if (it.bagId == oldPayAmount?.bagId) {
                                    it.isSelected = true
                                    selectedPayAmount = it
                                } else {
                                    it.isSelected = false
                                }
                            }
                            selectedPayAmount?.let { payAmount ->
                                chooseLayout.visibility = View.VISIBLE
                                newPromotionLayout.visibility = View.VISIBLE
                                // Remaining activity seconds minus the seconds already counted;
                                // for example, 3600 − 120 starts a 3480 s countdown.
                                startCountDown((payAmount.activity.activity_times - activityTimesUsed).toLong())
                                tvProductPrice.text = SpannableStringBuilder().apply {
                                    appendSpan("¥", AbsoluteSizeSpan(20, true))
                                    append(payAmount.amount.formatF2YClearZero())
                                }
                                // Text with a line break splits into an old line and a new line.
                                // "A\nB" shows A struck through in tvPromotionsTips1 and B in
                                // tvPromotionsTips. Any lines after the second are ignored.
                                val promotions = payAmount.promotion_txt.split("\n")
                                if (promotions.size > 1) {
                                    tvPromotionsTips1.visibility = View.VISIBLE
                                    tvPromotionsTips1.setSpanText(promotions[0])
                                    tvPromotionsTips1.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                                    tvPromotionsTips.setSpanText(promotions[1])
                                } else {
                                    tvPromotionsTips1.visibility = View.GONE
                                    tvPromotionsTips.setSpanText(promotions[0])
                                }
                                tvPromotionsTag.visibility = if (payAmount.activity.activity_times > 0) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                                selectPackageTv.text = "${selectedPackage?.product_name}，充值￥${payAmount.amount.formatF2YClearZero()}"
                                showPromotionPrices(payAmount.first_recharge_promotion)
                            }
                            // Keeps the host activity in step with the new pay amount.
                            if (activity is ProductDetailsActivity && productDetail != null) {
                                (activity as ProductDetailsActivity).setProductInfo(
                                    productDetail!!,
                                    selectedPackage?.product_type ?: 0,
                                    selectedPayAmount
                                )
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * When the fragment is hidden, for example by swiping away its page, every JZ player is
     * released so that no video keeps playing off screen.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            JZVideoPlayer.releaseAllVideos()
        }
    }

    /**
     * Shows the loading state first. The presenter's answer either replaces it in
     * showProductDetail or turns it into an error in showDetailError.
     */
    override fun initData() {
        loadingLayout.showDataLoading()
        presenter.loadProductDetail()
    }

    /**
     * Builds the web view in code, adds it to webViewLayout and configures it before any URL is
     * loaded.
     */
    private fun initWebView() {
        secretWebView =
                SecretWebView(activity!!)
        secretWebView?.apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            webViewLayout.addView(this)
            // Keeps the web view's descendants from taking focus.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // The bridge name must match the one removed in onDestroy.
            addJavascriptInterface(JsBridge(activity, this), "HZ_SHOP_JSSDK")
            settings.apply {
                allowFileAccess = true
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                defaultTextEncodingName = "gb2312"
                setAppCacheEnabled(true)
                mediaPlaybackRequiresUserGesture = false
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                databaseEnabled = true
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                blockNetworkImage = false
                if (Build.VERSION.SDK_INT >= 21) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                userAgentString = appendAppUserAgent()
                if ("online" != "online" && Build.VERSION.SDK_INT >= 19) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
            // The same settings object is handed to the client so that onPageFinished can change
            // image loading on it.
            val settings = secretWebView?.settings
            webViewClient = ShopWebViewClient(settings!!)
            setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    /**
     * Resumes the web view and the banner's auto-play together with the fragment.
     */
    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        secretWebView?.onResume()
        topImg?.startAutoPlay()
    }

    /**
     * The web view and banner are paused before the base class pauses.
     */
    override fun onPause() {
        secretWebView?.onPause()
        topImg?.stopAutoPlay()
        super.onPause()
    }

    /**
     * Detaches the clients, removes the web view from its parent and destroys it. It also drops
     * any queued roll-banner messages so that none reaches a torn-down fragment.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        secretWebView?.apply {
            webViewClient = null
            secretWebView!!.webChromeClient = null
            (parent as ViewGroup).removeView(this)
            removeAllViews()
            removeJavascriptInterface("HZ_SHOP_JSSDK")
            destroy()
        }
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Maps each banner image to the ad item that topImg displays.
     */
    private fun showBanners(list: List<ProductBannerImg>) {
        topImg.setAds(list.map { it.getAdsItem() })
    }

    /**
     * Fills at most three title views. A list longer than three shows only its first three
     * entries, and an empty list hides the whole promotion layout.
     */
    private fun showActiveTitles(list: List<ProductActive>) {
        when (list.size) {
            0 -> {
                promotionLayout.visibility = View.GONE
            }
            1 -> {
                activeTitle0.text = list[0].title
                activeTitle0.visibility = View.VISIBLE
                activeTitle1.visibility = View.GONE
                activeTitle2.visibility = View.GONE
            }
            2 -> {
                activeTitle0.text = list[0].title
                activeTitle1.text = list[1].title
                activeTitle0.visibility = View.VISIBLE
                activeTitle1.visibility = View.VISIBLE
                activeTitle2.visibility = View.GONE
            }
            else -> {
                activeTitle0.text = list[0].title
                activeTitle1.text = list[1].title
                activeTitle2.text = list[2].title
                activeTitle0.visibility = View.VISIBLE
                activeTitle1.visibility = View.VISIBLE
                activeTitle2.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Selects the first package and its first pay amount, fills the adapters and starts the
     * seconds counter. The package grid is shown only when there is more than one package to
     * choose from.
     */
    @SuppressLint("SetTextI18n")
    override fun showProductDetail(detail: ProductDetail) {
        loadingLayout.showDataLoadSuccess()
        productDetail = detail
        showBuyShops(detail)
        if (detail.package_list.isNotEmpty()) {
            if (detail.package_list.size > 1) {
                ctl_product_layout.visibility = View.VISIBLE
            } else {
                ctl_product_layout.visibility = View.GONE
            }
            selectedPackage = detail.package_list[0]
            selectedPackage!!.setSelected(true)
            selectedPayAmount = null
            if (selectedPackage!!.pay_amount_list != null && selectedPackage!!.pay_amount_list.isNotEmpty()) {
                selectedPayAmount = selectedPackage!!.pay_amount_list[0]
                selectedPayAmount!!.isSelected = true
            }
            // The adapter gets a copy of the list, but the package objects are shared, so
            // selection flags set here are the ones the adapter draws.
            packageAdapter.data = detail.package_list.toMutableList()
            refreshViews()
        } else {
            ctl_product_layout.visibility = View.GONE
        }
        // Only the string "1" turns the activity section on; any other value hides it.
        promotionLayout.visibility = if (detail.show_activity == "1") {
            showActiveTitles(detail.activity_text)
            View.VISIBLE
        } else {
            View.GONE
        }
        // The title, divider and list of comments are shown or hidden together.
        if (detail.comment_data.isNotEmpty()) {
            commentTitle.visibility = View.VISIBLE
            comment_divider.visibility = View.VISIBLE
            commentRecycler.visibility = View.VISIBLE
            commentAdapter.data = detail.comment_data.toMutableList()
        } else {
            commentTitle.visibility = View.GONE
            comment_divider.visibility = View.GONE
            commentRecycler.visibility = View.GONE
        }
        // Counts the seconds elapsed since the detail was shown; subtracted from the activity's remaining time
        timer.schedule(object : TimerTask() {
            override fun run() {
                activityTimesUsed++
            }
        }, 1000, 1000)
    }

    /**
     * Fills a two-row price table, the base row and the current row. A base value appears struck
     * through beside a current value only when the two differ. A null promotion hides the whole
     * table.
     */
    private fun showPromotionPrices(item: FirstRechargePromotion?) {
        item?.let {
            tv_line1_1.text = it.base_allot_fee.formatF2YClearZero()
            tv_line1_2.text = it.base_order_num
            tv_line1_3.text = it.base_member_price.formatF2YClearZero()
            tv_line1_4.text = it.base_deposit_price.formatF2YClearZero()
            tv_line1_5.text = it.base_total_price.formatF2YClearZero()

            tv_line2_1_1.text = it.allot_fee.formatF2YClearZero()
            tv_line2_2_1.text = it.order_num
            tv_line2_3_1.text = it.member_price.formatF2YClearZero()
            tv_line2_4_1.text = it.deposit_price.formatF2YClearZero()
            tv_line2_5_1.text = it.total_price.formatF2YClearZero()

            // For example, with allot_fee 80 and base_allot_fee 100, the line shows 100 struck
            // through next to 80; with equal values it is hidden.
            tv_line2_1_2.apply {
                if (it.allot_fee != it.base_allot_fee) {
                    visibility = View.VISIBLE
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = it.base_allot_fee.formatF2YClearZero()
                } else {
                    visibility = View.GONE
                }
            }
            tv_line2_2_2.apply {
                if (it.order_num != it.base_order_num) {
                    visibility = View.VISIBLE
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = it.base_order_num
                } else {
                    visibility = View.GONE
                }
            }
            tv_line2_3_2.apply {
                if (it.member_price != it.base_member_price) {
                    visibility = View.VISIBLE
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = it.base_member_price.formatF2YClearZero()
                } else {
                    visibility = View.GONE
                }
            }

            // Blank or null text hides the member notice.
            tv_shop_price_notify.apply {
                if (it.member_promotion_txt.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    tv_shop_price_notify.text = it.member_promotion_txt
                }
            }

            tv_line2_4_2.apply {
                if (it.deposit_price != it.base_deposit_price) {
                    visibility = View.VISIBLE
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = it.base_deposit_price.formatF2YClearZero()
                } else {
                    visibility = View.GONE
                }
            }

            tv_line2_5_2.apply {
                if (it.total_price != it.base_total_price) {
                    visibility = View.VISIBLE
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = it.base_total_price.formatF2YClearZero()
                } else {
                    visibility = View.GONE
                }
            }
            priceLayout.visibility = View.VISIBLE
        } ?: run {
            priceLayout.visibility = View.GONE
        }

    }

    /**
     * Redraws everything that depends on selectedPackage and selectedPayAmount, and does nothing
     * while no package is selected. It also reloads the video and the web tab, which the
     * pay-amount-only path in the dialog callback avoids.
     */
    @SuppressLint("SetTextI18n")
    fun refreshViews() {
        selectedPackage?.let { productPackage ->
            val imgs = productPackage.banner_imgs
            showBanners(imgs)
            title.text = productPackage.product_goods_name
            selectedPayAmount?.let {
                chooseLayout.visibility = View.VISIBLE
                newPromotionLayout.visibility = View.VISIBLE
                // Starts a new countdown from the remaining activity seconds; startCountDown
                // cancels any countdown already running.
                startCountDown((it.activity.activity_times - activityTimesUsed).toLong())
                tvProductPrice.text = SpannableStringBuilder().apply {
                    appendSpan("¥", AbsoluteSizeSpan(20, true))
                    append(it.amount.formatF2YClearZero())
                }
                // The same two-line split as in the dialog callback.
                val promotions = it.promotion_txt.split("\n")
                if (promotions.size > 1) {
                    tvPromotionsTips1.visibility = View.VISIBLE
                    tvPromotionsTips1.setSpanText(promotions[0])
                    tvPromotionsTips1.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    tvPromotionsTips.setSpanText(promotions[1])
                } else {
                    tvPromotionsTips1.visibility = View.GONE
                    tvPromotionsTips.setSpanText(promotions[0])
                }
                tvPromotionsTag.visibility = if (it.activity.activity_times > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                selectPackageTv.text =
                    "${productPackage.product_name}，充值￥${it.amount.formatF2YClearZero()}"
                showPromotionPrices(it.first_recharge_promotion)
            } ?: run {
                // Without a pay amount, the choose and promotion areas are hidden and the price is
                // cleared.
                chooseLayout.visibility = View.GONE
                newPromotionLayout.visibility = View.GONE
                tvProductPrice.text = ""
            }
            val videoUrl = productPackage.video_url
            val videoImg = productPackage.video_img
            // The video block appears only when both the URL and the cover image are present. Any
            // player that is already running is released before the new URL is set.
            videoLayout.visibility = if (!videoUrl.isNullOrEmpty() && !videoImg.isNullOrEmpty()) {
                videoTitleView.text = productPackage.video_title
                JZVideoPlayer.releaseAllVideos()
                videoPlayer.setUp(productPackage.video_url, 0, "")
                val width = getScreenWidth(context!!)
                val thumbImage = videoPlayer.thumbImageView
                // The cover is requested at 16:9 of the screen width; a 1080 px wide screen gives
                // 1080 / 16 × 9 = 607.5, which is truncated to 607.
                val resizedUrl = buildResizedUrl(productPackage.video_img, width, (width / 16f * 9f).toInt())
                Glide.with(thumbImage!!.context)
                    .load(resizedUrl)
                    .thumbnail(0.1f)
                    .apply(
                        RequestOptions()
                            .placeholder(com.cylerio.base.R.drawable.icon_default)
                            .error(com.cylerio.base.R.drawable.icon_default)
                            .fallback(com.cylerio.base.R.drawable.icon_default)
                    ).into(thumbImage)
                View.VISIBLE
            } else {
                View.GONE
            }
            // Only the first tab_web entry is loaded. Without entries the web area is hidden.
            webViewLayout.visibility = if (productPackage.tab_web.isNotEmpty()) {
                secretWebView?.loadUrl(productPackage.tab_web[0].img_http_url)
                View.VISIBLE
            } else {
                View.GONE
            }
            // Passes the detail, product type and pay amount to the host activity after each
            // redraw.
            if (activity is ProductDetailsActivity && productDetail != null) {
                (activity as ProductDetailsActivity).setProductInfo(
                    productDetail!!,
                    productPackage.product_type,
                    selectedPayAmount
                )
            }
        }
    }

    /**
     * The banner starts at once with a message that has no delay, and scrollRollBanner then queues
     * each following step.
     */
    private fun showBuyShops(detail: ProductDetail) {
        buyShops = detail.buy_shops
        if (!buyShops.isNullOrEmpty()) {
            rollBanner.visibility = View.VISIBLE
            handler.sendEmptyMessage(0)
        } else {
            rollBanner.visibility = View.GONE
        }
    }

    /**
     * Each call shows the next shop with a random time phrase and queues the next step two seconds
     * later. With three shops, steps 0 to 5 show shops 0, 1, 2, 0, 1, 2, and then the banner
     * stops.
     */
    @SuppressLint("SetTextI18n")
    fun scrollRollBanner() {
        if (!buyShops.isNullOrEmpty()) {
            // The modulo wraps the index when there are fewer than six shops.
            val buyShop = buyShops!![rollIndex % buyShops!!.size]
            rollBanner.text = "${abbreviateShopName(buyShop.shop_name ?: "")}${rollTexts[Random().nextInt(rollTexts.size)]}购买"
            handler.sendEmptyMessageDelayed(0, 2 * 1000L)
        }
        rollIndex++
        // The banner is hidden after six rotations
        if (rollIndex>=6) {
            rollBanner.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Names up to 10 characters are kept as they are; a 12-character name becomes its first 10
     * characters plus "...".
     */
    private fun abbreviateShopName(shopName: String): String {
        return if (shopName.length <= 10) {
            shopName
        } else {
            shopName.substring(0, 10) + "..."
        }
    }

    /**
     * Runs a countdown from duration seconds. Zero or a negative value hides the countdown and
     * shows the ended text at once.
     */
    private fun startCountDown(duration: Long) {
        if (duration > 0) {
            rightLayout.visibility = View.VISIBLE
            val lastString = formatDurationHourly(duration, false)
            countDownTimeTv.text = lastString
            // The old countdown is cancelled first, so only one timer ever writes to
            // countDownTimeTv.
            countDownTimer?.cancel()
            // duration is in seconds and is converted to milliseconds, ticking once a second.
            countDownTimer = object : CountDownTimer(duration * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    countDownTimeTv?.let { mCountDownTimeTv ->
                        val countDownString = formatDuration(millisUntilFinished / 1000, false)
                        // A tick writes only text that differs from the first text set above.
                        if (lastString != countDownString) {
                            mCountDownTimeTv.text = countDownString
                        }
                    }
                }

                // Shows the ended text and reloads the detail, but only while the view still
                // exists; countDownTimeTv is null after the view is gone.
                override fun onFinish() {
                    countDownTimeTv?.let {
                        it.text = "活动已结束"
                        presenter.loadProductDetail()
                    }
                }
            }
            countDownTimer?.start()
        } else {
            // Shows the ended text and hides the countdown area.
            countDownTimeTv.text = "活动已结束"
            rightLayout.visibility = View.GONE
        }
    }

    /**
     * Stops the seconds counter, the countdown and the roll banner together with the view, so none
     * of them touches views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
        // A cancelled Timer takes no new task, so the next detail shown counts on a new one
        timer = Timer()
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Replaces the loading state with the error message; the reload button then calls initData
     * again.
     */
    override fun showDetailError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Reports a video start on event id 0 and ignores every other event id.
     */
    class VideoCallback(private val params: HashMap<String, String>) : JZUserAction {
        override fun onEvent(id: Int, url: Any?, screen: Int, vararg objects: Any?) {
            when (id) {
                0 ->
                    ReportClient.saveCVPush("ProductFragment", "videoStart", params)
            }
        }
    }

    /**
     * Page client for the product web tab.
     */
    class ShopWebViewClient(private val settings: WebSettings) : WebViewClient() {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Loads the requested URL in the same web view, then returns whatever the base class
            // decides.
            view?.loadUrl(request?.url.toString())
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Turns network image loading on after each page has finished.
            settings.blockNetworkImage = false
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any SSL error cancels the request, so a page with a certificate error is not shown.
            handler.cancel()
        }
    }
}
