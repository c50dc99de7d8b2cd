/*
 * Product detail screen for the productType passed in the intent. It hosts a two-page pager with
 * product and comment pages, and reports button and tab events through ReportClient. Purchase data
 * arrives through setProductInfo. Until that call the buy button does nothing; afterwards
 * productMode picks the recharge type passed to RechargeActivity. The video player is given the
 * back press first and is released on pause.
 */
package com.cylerio.company.activity.product

import android.app.Activity
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.PayAmount
import com.cylerio.company.model.bean.ProductDetail
import com.cylerio.company.widget.ProductContactManagerDialog
import com.cylerio.company.widget.SlidingTabLayout
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_product_details.*
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar

class ProductDetailsActivity : ActionBarActivity() {

    /**
     * The canonical class name is used as the page name in the nextBuy report.
     */
    override val TAG: String get() = javaClass.canonicalName

    companion object {

        /**
         * Passes productType as an intent extra. initView reads it back, with 1 as the default.
         */
        @JvmStatic
        fun start(act: Activity, productType: Int) {
            ActivityLauncher.startActivity(act, ProductDetailsActivity::class.java,
                    arrayOf("productType" to productType))
        }
    }

    /**
     * Stays null until setProductInfo runs, and the buy button returns early while it is null.
     */
    private var productDetail: ProductDetail? = null
    private var payAmount: PayAmount? = null
    private var productType = 1
    private val reportParams = HashMap<String, String>()
    /**
     * 产品模式，决定购买时的充值类型
     */
    private var productMode = 2

    override fun getInflateId(): Int {
        return R.layout.activity_product_details
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Replaces the base status bar setup with a white bar and dark font, then pads
        // statusBarView to the bar height.
        mBaseImmersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
        mBaseImmersionBar?.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
    }

    override fun initData() {
    }

    override fun initView() {
        // productType is read here rather than in initData, which stays empty.
        productType = intent.getIntExtra("productType", 1)

        // reportParams holds only productType and is sent with the nextBuy event.
        reportParams.put("productType", productType.toString())

        img_back.setOnClickListener {
            ReportClient.saveCVPush("ProductFragment", "btnBack",
                    mapOf("productType" to productType.toString()))

            finish()
        }

        // A limit of 2 keeps both pages alive, because the adapter has only two.
        content.offscreenPageLimit = 2
        content.adapter = ProductPagerAdapter(productType, supportFragmentManager)
        tabLayout.setViewPager(content)
        tabLayout.setOnTabSelectListener(object : SlidingTabLayout.OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                // Position 0 reports the product tab, and any other position reports the comment
                // tab.
                if (position == 0) {
                    ReportClient.saveCVPush("ProductFragment", "productTab",
                            mapOf("productType" to productType.toString()))
                } else {
                    ReportClient.saveCVPush("ProductFragment", "commentTab",
                            mapOf("productType" to productType.toString()))
                }
            }

        })

        //联系装饰管家
        tv_contact_manager.setOnClickListener {
            ProductContactManagerDialog.start(this)
        }

        //立即购买
        nextBtn.setOnClickListener {

            if (productDetail == null) return@setOnClickListener
            ReportClient.saveCVPush(this.TAG, "nextBuy", reportParams)
            // In every mode, the price is activity_price unless it is null or blank, otherwise
            // price. For example, a blank activity_price with price 99 passes "99". With no
            // payAmount, bagId is an empty string.
            when (productMode) {
                1 -> {
                    RechargeActivity.start(this, 2,
                            price = if (productDetail?.activity_price.isNullOrBlank()) {
                                productDetail?.price.toString()
                            } else {
                                productDetail?.activity_price.toString()
                            }, bagId = payAmount?.bagId ?: "")
                }
                2 -> {

                    RechargeActivity.start(this, 6,
                            price = if (productDetail?.activity_price.isNullOrBlank()) {
                                productDetail?.price.toString()
                            } else {
                                productDetail?.activity_price.toString()
                            }, bagId = payAmount?.bagId ?: "")
                }
                3 -> {
                    RechargeActivity.start(this, 6,
                            price = if (productDetail?.activity_price.isNullOrBlank()) {
                                productDetail?.price.toString()
                            } else {
                                productDetail?.activity_price.toString()
                            }, bagId = payAmount?.bagId ?: "")
                }
            }

        }
    }

    /**
     * Index 1 is the comment page in ProductPagerAdapter.
     */
    fun selectCommentTab() {
        content.currentItem = 1
    }

    override fun onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (cn.jzvd.JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Releasing every video on pause stops playback once the screen is left.
        cn.jzvd.JZVideoPlayer.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stores the data the buy button needs, and overwrites the default mode of 2.
     */
    fun setProductInfo(productDetail: ProductDetail, productMode: Int, payAmount: PayAmount?) {
        this.productDetail = productDetail
        this.payAmount = payAmount
        this.productMode = productMode
    }


}
