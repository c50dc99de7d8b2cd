package com.cylerio.company.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.MainActivity
import com.cylerio.company.R
import com.cylerio.company.activity.AcceptOrderTimeRankActivity
import com.cylerio.company.activity.AdsFeeActivity
import com.cylerio.company.activity.AdvertFeeActivity
import com.cylerio.company.activity.ArticleListActivity
import com.cylerio.company.activity.CompanyDetailActivityV2
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.RegisterShopActivity
import com.cylerio.company.activity.ShopInviteActivity
import com.cylerio.company.activity.ShopMeasureActiveActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.adapter.HomeShopBrandAdapter
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.widget.MarqueTextView
import com.cylerio.company.widget.RoundImageView
import com.cylerio.company.widget.SlidingTabLayout
import com.cylerio.networklib.push.ReportClient
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import org.jetbrains.anko.support.v4.dip
import org.jetbrains.anko.support.v4.startActivity
import unnamed.HomeContract
import unnamed.HomePresenter
import unnamed.LinkOpener
import unnamed.ListDividerDecoration
import unnamed.StatusBarHelper
import unnamed.WebUrls
import unnamed.appendWithSpans

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View {

    companion object {
        /**
         * Arguments are set to an empty Bundle so later code can add to them without a null check.
         */
        fun newInstance(): HomeFragmentNew2 {
            val fragment = HomeFragmentNew2()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // 弱引用持有 fragment，按消息类型刷新
    class RefreshHandler(fragment: HomeFragmentNew2) : Handler() {
        /**
         * A weak reference, so that messages still queued do not keep a destroyed fragment alive.
         * Once the fragment is gone, get() returns null and the message is dropped.
         */
        private val fragmentRef = WeakReference<HomeFragmentNew2>(fragment)

        override fun handleMessage(message: Message?) {
            // what 0 means a light refresh and what 1 means a full reload. Any other code, or a
            // null message, is ignored.
            if (message != null && message.what == 0) {
                fragmentRef.get()?.refreshPage()
            } else if (message != null && message.what == 1) {
                fragmentRef.get()?.reloadPage()
            }
        }
    }

    private var articlePagerAdapter: HomeArticlePagerAdapter? = null
    private var presenter: HomePresenter? = null
    private var homeDetail: HomeDetail? = null
    private val brandVideoAdapter = HomeShopBrandVideoAdapter()
    private val brandVideoAdapter2 = HomeShopBrandVideoAdapter()
    private val shopHonorAdapter = HomeShopHonorAdapter()
    private val shopBrandAdapter = HomeShopBrandAdapter()
    private var cityName: String? = null
    private var noticeItems = mutableListOf<HomeNoticeItem>()

    override fun initView(root: View) {

        findViewById<AppBarLayout>(R.id.al_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0).
                // Collapsing gives a negative offset, which turns refresh off so a downward scroll
                // inside the page reopens the bar instead of starting a refresh.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = i >= 0
            }
        })


        articlePagerAdapter = HomeArticlePagerAdapter(childFragmentManager)
        findViewById<ViewPager>(R.id.viewpager).adapter = articlePagerAdapter
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<View>(R.id.viewpager) as ViewPager)
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0
        presenter = HomePresenter(this, this)

        //接单教程视频
        findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).adapter = brandVideoAdapter
        brandVideoAdapter.setOnItemClickListener({ adapter, view, position ->
            brandVideoAdapter.data?.get(position)?.let {
                LinkOpener.open(it.url, this)
            }
        })

        //品牌动态视频
        findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).adapter = brandVideoAdapter2
        brandVideoAdapter2.setOnItemClickListener({ adapter, view, position ->
            brandVideoAdapter2.data?.get(position)?.let {
                LinkOpener.open(it.url, this)
            }
        })
        //店铺荣誉
        findViewById<View>(R.id.shopHonorLayout).findViewById<RecyclerView>(R.id.rv_honor).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.shopHonorLayout).findViewById<RecyclerView>(R.id.rv_honor).adapter = shopHonorAdapter
        shopHonorAdapter.setOnItemClickListener({ adapter, view, position ->
            val imgUrls = ArrayList<ImageBrowse>()
            // Passes every honor item, not just the clicked one, so the browser can page through
            // them starting at position. Null names or images become empty strings.
            shopHonorAdapter.data.forEachIndexed { index, element ->
                val item = element as AdsItem?
                imgUrls.add(ImageBrowse(item?.ad_name ?: "", "", item?.images ?: ""))
            }
            ImageBrowseActivity.start(activity, imgUrls, position)
        })
        //品牌案例
        findViewById<View>(R.id.shopBrandLayout).findViewById<TextView>(R.id.tv_case_more).setOnClickListener({
            ArticleListActivity.start(activity!!, 1, "品牌资讯")
        })
        findViewById<View>(R.id.shopBrandLayout).findViewById<RecyclerView>(R.id.rv_case).layoutManager = LinearLayoutManager(context)
        findViewById<View>(R.id.shopBrandLayout).findViewById<RecyclerView>(R.id.rv_case).adapter = shopBrandAdapter
        shopBrandAdapter.setOnItemClickListener({ adapter, view, position ->
            val articleItem = shopBrandAdapter.data?.get(position)
            articleItem?.url?.let {
                // Items with an empty url are not clickable.
                if (it.isNotEmpty()) {
                    WebActivity.start(this, articleItem.url!!)
                    // Bumps the view count locally and redraws only that row, so the list shows
                    // the visit without a reload.
                    articleItem.view_count++
                    shopBrandAdapter.notifyItemChanged(position)
                }
            }
        })

        StatusBarHelper.fitStatusBarView(activity, findViewById<View>(R.id.statusBarView))

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.blue)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            initData()
            // Articles are refreshed only for a logged-in user. Page data reloads either way.
            if (App.instance().isLogin) {
                triggerArticleRefresh()
            }
        }
        //客服按钮
        findViewById<TextView>(R.id.btnServerBtn).setOnClickListener {
            // Only a MainActivity host has tabs to switch to. Any other host ignores the click.
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity).switchTab(1)
            }
        }

        findViewById<MarqueTextView>(R.id.updateTopTipsTv).setOnClickListener {
            // Shows the notice at the head of the queue. After it is opened, the notice is
            // reported read and dropped. The banner then moves to the next notice or hides once
            // the queue is empty, so the banner is only clickable while items remain.
            val item = noticeItems.first()
            WebActivity.start(activity!!, item?.url ?: "", item?.title ?: "")

            var tempId = item.id
            presenter?.markNoticeRead(tempId)

            // Removal happens after markNoticeRead has taken the id, so the read report always
            // names the notice that was opened.
            noticeItems.removeAt(0)
            if (noticeItems.size > 0) {
                val newItem = noticeItems.first()

                if (findViewById<MarqueTextView>(R.id.updateTopTipsTv).text != newItem.title) {
                    findViewById<MarqueTextView>(R.id.updateTopTipsTv).text = newItem.title
                }
                findViewById<MarqueTextView>(R.id.updateTopTipsTv).visibility = View.VISIBLE
            } else {
                findViewById<MarqueTextView>(R.id.updateTopTipsTv).visibility = View.GONE
            }
        }

        //我的接单，我要接单
        findViewById<TextView>(R.id.btnOrderNum).setOnClickListener {
            // Page 0 handles the ad-fee flow and needs a login and loaded detail. Other pages go
            // to buying a product, and both kinds of click are reported.
            if (pageIndex == 0) {
                if (App.instance().isLogin) {
                    if (homeDetail == null) {
                        Toast.makeText(activity as Context?, "接单数据获取中请稍后再试...", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // Status 21 makes this button do nothing.
                    if (homeDetail?.status == 21) {
                        return@setOnClickListener
                    }

                    if (homeDetail?.shop_allot_ded == 1) {
                        AdvertFeeActivity.start(activity!!)
                    } else {
                        // A null remaining-order count is shown as "0".
                        AdsFeeActivity.start(activity!!, "${homeDetail?.surplus_order ?: 0}", formatF2YClearZero(homeDetail?.surplus_amount))
                    }
                } else {
                    Toast.makeText(activity as Context?, "请您登录查看广告服务", Toast.LENGTH_SHORT).show()
                    LoginActivity.start(activity!!)
                }
                ReportClient.saveCVPush(TAG, "lookDetail")
            } else {

                // Elvis binds tighter than ==, so this reads (shopAllotBagType ?: 0) == 1. A null
                // detail or a null field counts as 0 and goes to recharge type 7.
                if (homeDetail?.shopAllotBagType ?: 0 == 1) {
                    ProductDetailsActivity.start(activity!!, pageIndex)
                } else {
                    RechargeActivity.start(activity, 7)
                }

                ReportClient.saveCVPush(TAG, "buyProduct")
            }
        }

        //轮播图
        findViewById<RecyclerView>(R.id.adsRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Adds a 10dp gap between banners, with color 0 so the gap is transparent.
        findViewById<RecyclerView>(R.id.adsRecyclerView).addItemDecoration(ListDividerDecoration.Builder(activity).size(dip(10)).color(0).build())
        findViewById<RecyclerView>(R.id.adsRecyclerView).adapter = mBannerAdapter
        // Turns off nested scrolling so swiping this horizontal list does not drive the app bar.
        findViewById<RecyclerView>(R.id.adsRecyclerView).isNestedScrollingEnabled = false
        mBannerAdapter.onItemClickListener = { position ->
            resolvedData.data?.get(position)?.apply {
                WebActivity.start(this@HomeFragmentNew2, url)
            }
        }

        //免费加入
        findViewById<View>(R.id.registerStepLayout).setOnClickListener {
            // Logged-in users are not sent to registration from this area.
            if (!App.instance().isLogin) {
                RegisterShopActivity.start(activity!!)
                ReportClient.saveCVPush(TAG, "registerStepLayout")
            }
        }

        findViewById<RoundImageView>(R.id.freeJoinImage).setOnClickListener {
            RegisterShopActivity.start(activity!!)
            ReportClient.saveCVPush(TAG, "freeJoinImage")
        }

        findViewById<TextView>(R.id.join_member).setOnClickListener {
            RegisterShopActivity.start(activity!!)
            ReportClient.saveCVPush(TAG, "join_member")
        }
        findViewById<TextView>(R.id.login_member).setOnClickListener {
            LoginActivity.start(activity!!)
            ReportClient.saveCVPush(TAG, "login_member")
        }

        findViewById<RoundImageView>(R.id.adImage).setOnClickListener {
            // Falls back to a fixed branding page when the brand has no target url.
            WebActivity.start(activity!!, homeDetail?.brand?.target_url
                    ?: "http://h.decor-portal.example/main/branding/index.html", "")
            ReportClient.saveCVPush(TAG, "adImage")
        }

        findViewById<AppCompatTextView>(R.id.noDepositNotice).setOnClickListener {
            RechargeActivity.start(activity!!, 4)
        }

        findViewById<RelativeLayout>(R.id.msgLayout).setOnClickListener {
            ReportClient.saveCVPush(TAG, "msgBtn")
            if (App.instance().isLogin) {
                MessageCenterActivity.start(activity!!)
            } else {
                // Login is opened with 1 here, which differs from the other login entry points.
                LoginActivity.start(activity!!, 1)
            }
        }

        findViewById<TextView>(R.id
                .trainCenterBtn)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "trainCenterBtn")
            TrainListActivity.start(activity)
        }

        findViewById<TextView>(R.id.examCenterBtn)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "examCenterBtn")
            ExamListActivity.start(activity)
        }

        //店铺装修
        findViewById<TextView>(R.id.shopDecorateBtn)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "shopDecorateBtn")

            CommonAlertDialog(activity, false).apply {
                setTitle("温馨提示")
                homeDetail?.let {
                    val builder = SpannableStringBuilder().apply {
                        // Status 40 selects the "submitted for review" text. If the home detail is
                        // not loaded yet, the dialog shows a title and no message.
                        appendWithSpans(if (it.status == 40) {
                            "您的店铺装修已提交审核！审核通过后可生成专属店铺小程序分享给客户哦~"
                        } else {
                            "您的店铺还未装修！装修上线后可生成专属店铺小程序分享给客户哦~"
                        }, ForegroundColorSpan(this@HomeFragmentNew2.resources.getColor(R.color.color_ff8635)))
                        appendln()
                        append(if (it.status == 40) {
                            "请耐心等待运营审核。"
                        } else {
                            "请前往商家后台PC端进行装修。如有任何疑问，可联系您的专属客户经理协助您解决。"
                        })
                    }
                    setMessage(builder)
                }
                setMessageGravity(Gravity.CENTER)
                setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                closeCancelBtn()
            }.show()
        }

        findViewById<TextView>(R.id.trainCenterBtn1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "trainCenterBtn1")
            TrainListActivity.start(activity)
        }

        //门店排行
        findViewById<TextView>(R.id.btnShopRank1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShopMeasureActive")
            // Only join_activity 1 opens the activity ranking. Any other value shows a hint to
            // sign up on the PC back office.
            if (homeDetail?.join_activity == 1) {
                ShopMeasureActiveActivity.start(activity)
            } else {
                CommonAlertDialog(activity, false).apply {
                    setTitle("温馨提示")
                    setMessage("你还未报名参加任何活动，可到商家PC后台去报名哦~")
                    setMessageGravity(Gravity.CENTER)
                    setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                    closeCancelBtn()
                }.show()
            }

        }

        findViewById<TextView>(R.id.examCenterBtn1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "examCenterBtn1")
            ExamListActivity.start(activity)
        }


        findViewById<TextView>(R.id.btnShopPreview1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShopPreview")
            startActivity<CompanyDetailActivityV2>()
        }

        findViewById<TextView>(R.id.tv_order_dispatch_month_rank).setOnClickListener {
            ReportClient.saveCVPush(TAG, "dispatchMonthRank")
            AcceptOrderTimeRankActivity.start(activity)
        }
        findViewById<ImageView>(R.id.monthOrderDescTips).setOnClickListener {
            CommonAlertDialog(activity).apply {
                setMessage("本月：是指从本月1号到今天的实时统计时间段；\n\n上月：是指从上个月1号到最后一天的统计时间段；\n\n接单量：统计时间段内，对应商家已接的订单量合计；\n\n消耗金额：统计时间段内，对应商家广告费的实际消耗金额（广告费总扣费金额-申诉金额）；\n\n签约量：统计时间段内，对应商家已成交的订单量（包含合同备案、客服回访确定两部分）")
                closeCancelBtn()
                setPositiveButton("我知道了", View.OnClickListener { dismiss() })
            }.show()
        }

        //========本月/上月接单情况==========
        findViewById<TextView>(R.id.currMonthOrder).setOnClickListener {
            // Shows the toast in two cases: the month description is null, or the current month
            // entry is missing. On success the tab selection and the two figures change together.
            getMonthOrderDesc()?.run {
                if (curMonth != null) {
                    findViewById<TextView>(R.id.currMonthOrder).isSelected = true
                    findViewById<TextView>(R.id.prevMonthOrder).isSelected = false
                    // An amount of -1 or below shows "-". Otherwise it is formatted with the
                    // pattern "0.00".
                    findViewById<TextView>(R.id.tv_accept_order_today).text = if (curMonth!!.contract_amount > -1) formatF2Y(curMonth!!.contract_amount, "0.00") else "-"
                    // contract_rate is a fraction turned into a percent at two decimals, rounded
                    // half up. For example 0.12345 gives "12.35%". For 0.5 the result is 50.00,
                    // stripTrailingZeros gives 5E+1, and toPlainString prints "50%". Any value of
                    // -1 or below shows "-".
                    findViewById<TextView>(R.id.tv_accept_order_month).text = if (curMonth!!.contract_rate > -1) (BigDecimal(curMonth!!.contract_rate).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%") else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.prevMonthOrder).setOnClickListener {
            // Mirror of the current-month handler, using the previous month's entry.
            getMonthOrderDesc()?.run {
                if (prevMonth != null) {
                    findViewById<TextView>(R.id.currMonthOrder).isSelected = false
                    findViewById<TextView>(R.id.prevMonthOrder).isSelected = true
                    findViewById<TextView>(R.id.tv_accept_order_today).text = if (prevMonth!!.contract_amount > -1) formatF2Y(prevMonth!!.contract_amount, "0.00") else "-"
                    // Same percent rule as the current month, for example 0.1 gives "10%".
                    findViewById<TextView>(R.id.tv_accept_order_month).text = if (prevMonth!!.contract_rate > -1) (BigDecimal(prevMonth!!.contract_rate).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%") else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }

        findViewById<TextView>(R.id.currMonthDescTv).setOnClickListener {

            getMonthOrderDesc()?.run {
                if (curMonth != null) {
                    findViewById<TextView>(R.id.currMonthDescTv).isSelected = true
                    findViewById<TextView>(R.id.prevMonthDescTv).isSelected = false
                    // The accepted count is shown as "received/required", for example "12/30". It
                    // becomes "-" if either number is -1 or below.
                    findViewById<TextView>(R.id.tv_order_desc_accept_num).text =
                            if (curMonth!!.receiveNum > -1 && curMonth!!.month_requirement > -1)
                                curMonth!!.receiveNum.toString() + "/" + curMonth!!.month_requirement else "-"
                    findViewById<TextView>(R.id.tv_order_desc_consume_money).text = if (curMonth!!.exhaust > -1) formatF2Y(curMonth!!.exhaust, "0.00") else "-"
                    findViewById<TextView>(R.id.tv_order_desc_dispatch_duration).text = if (curMonth!!.signOrder > -1) "${curMonth!!.signOrder}" else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.prevMonthDescTv).setOnClickListener {
            getMonthOrderDesc()?.run {
                if (prevMonth != null) {
                    findViewById<TextView>(R.id.currMonthDescTv).isSelected = false
                    findViewById<TextView>(R.id.prevMonthDescTv).isSelected = true
                    // Same "received/required" rule for the previous month.
                    findViewById<TextView>(R.id.tv_order_desc_accept_num).text =
                            if (prevMonth!!.receiveNum > -1 && prevMonth!!.month_requirement > -1)
                                prevMonth!!.receiveNum.toString() + "/" + prevMonth!!.month_requirement else "-"
                    findViewById<TextView>(R.id.tv_order_desc_consume_money).text = if (prevMonth!!.exhaust > -1) formatF2Y(prevMonth!!.exhaust, "0.00") else "-"
                    findViewById<TextView>(R.id.tv_order_desc_dispatch_duration).text = if (prevMonth!!.signOrder > -1) "${prevMonth!!.signOrder}" else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }

        //========本月/上月接单情况结束================

        //============派单设置=============
        val text = findViewById<TextView>(R.id.tv_tel_notify)
        val textBuilder = SpannableStringBuilder().apply {
            append("请将派单电话")
            // The number prefix is drawn in bold red so it stands out within the sentence.
            appendWithSpans("010-5550xxxx", ForegroundColorSpan(Color.parseColor("#ff4444")), StyleSpan(Typeface.BOLD))
            append("开头存入通讯录，避免当成骚扰电话错过抢单！")
        }
        text.text = textBuilder

        //============派单设置 结束=============


        findViewById<TextView>(R.id.upgradeVipBtn).setOnClickListener {
            ProductDetailsActivity.start(activity, 1)
        }

        //============邀请==================
        findViewById<TextView>(R.id.tv_shop_invite).setOnClickListener {
            ShopInviteActivity.start(activity)
        }



        findViewById<ImageView>(R.id.tutorial1Img).setOnClickListener {
            WebActivity.start(this@HomeFragmentNew2, WebUrls.tutorial1Url(), "三分钟模拟接单教程")
        }
        findViewById<ImageView>(R.id.tutorial2Img).setOnClickListener {
            homeDetail?.let {
                // Tutorials 2 and 3 open only when at least one allot fee exists and status is 30
                // or higher. Otherwise the user is sent to product 1. Nothing happens before the
                // home detail loads.
                if (it.allot_fee_count > 0 && it.status >= 30) {
                    WebActivity.start(this@HomeFragmentNew2, WebUrls.tutorial2Url())
                } else {
                    ProductDetailsActivity.start(activity, 1)
                }
            }
        }
        findViewById<ImageView>(R.id.tutorial3Img).setOnClickListener {
            homeDetail?.let {
                // Same gate as tutorial 2.
                if (it.allot_fee_count > 0 && it.status >= 30) {
                    WebActivity.start(this@HomeFragmentNew2, WebUrls.tutorial3Url())
                } else {
                    ProductDetailsActivity.start(activity, 1)
                }
            }
        }

        findViewById<TextView>(R.id.stopOrderTv).setOnClickListener {
            homeDetail?.let {
                // The stop-order explanation appears only when userIsAllot is 0.
                if (it.userIsAllot == 0) {
                    CommonAlertDialog(activity).apply {
                        setTitle("停单说明")
                        setMessage(it.userUnallotText)
                        setMessageGravity(Gravity.CENTER)
                        closeCancelBtn()
                        setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                    }.show()
                }
            }
        }
    }

}
