package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.HomeAdsResult
import java.lang.ref.WeakReference
import unnamed.HomeContract
import unnamed.dpToPx
import unnamed.buildScreenFractionUrl
import unnamed.getScreenWidth
import unnamed.Glide
import unnamed.RequestOptions

/**
 * 描述:  首页
 */
class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {
    private var banner: ConvenientBanner<AdsItem>? = null
    private var isAdsLoaded = false
    private lateinit var brandVideoAdapter: HomeShopBrandVideoAdapter
    private lateinit var brandVideoAdapter2: HomeShopBrandVideoAdapter
    private lateinit var shopHonorAdapter: HomeShopHonorAdapter

    /**
     * Forwards message 0 and 1 to the fragment, held weakly so a pending message does not leak it.
     */
    class HomeHandler(fragment: HomeFragmentNew2) : Handler() {
        private val fragmentRef: WeakReference<HomeFragmentNew2> = WeakReference(fragment)

        override fun handleMessage(message: Message?) {
            if (message != null && message.what == 0) {
                // If the fragment has already been collected, get() returns null and the message
                // is dropped.
                fragmentRef.get()?.scrollNotice()
            } else if (message != null && message.what == 1) {
                fragmentRef.get()?.scrollNews()
            }
        }
    }

    companion object {
        fun newInstance(): HomeFragmentNew2 {
            val fragment = HomeFragmentNew2()
            // An empty Bundle is attached so arguments is non-null from the start.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun showHomeAds(result: HomeAdsResult) {
        // Results that arrive after the fragment is gone are dropped, because every step below
        // dereferences view with !!.
        if (!isFragmentAlive) return
        // The flag is set before stopRefreshIfLoaded so the refresh check sees the ads as loaded.
        isAdsLoaded = true
        stopRefreshIfLoaded()
        // The banner shows only for a free-shop user with a non-empty list. Any other case hides
        // the whole banner layout.
        if (App.instance.user?.isFreeShop == true && result.index_banner != null && result.index_banner?.list != null && result.index_banner?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.bannerAdsLayout).visibility = View.VISIBLE
            banner = view!!.findViewById<View>(R.id.bannerAdsLayout).findViewById<View>(R.id.banner) as ConvenientBanner<AdsItem>?
            banner?.let {
                // Clipping is turned off on the banner's first two wrapper levels. Otherwise the
                // neighbouring pages shown in the side margins would be cut off at the wrapper
                // bounds.
                val clipParent = it.getChildAt(0) as? ViewGroup
                clipParent?.clipChildren = false
                val clipGrandparent = clipParent?.getChildAt(0) as? ViewGroup
                clipGrandparent?.clipChildren = false
                //The following code block is for ViewPager.
                it.viewPager?.apply {
                    // Three off-screen pages stay attached so the partly visible pages on both
                    // sides are already drawn while scrolling.
                    offscreenPageLimit = 3
                    clipChildren = false
                    pageMargin = 10.dpToPx
                    (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                        marginStart = 20.dpToPx
                        marginEnd = 20.dpToPx
                        // Height is (screen width - 80dp) * 6 / 11, an 11:6 page. On a 1080px
                        // screen at density 3.0 that is (1080 - 240) * 6 / 11 = 458px after
                        // truncation.
                        height = (
                                (getScreenWidth(App.mAppContext) - 80 * App.mAppContext.resources.displayMetrics.density) *
                                        6 /
                                        11
                                ).toInt()
                        // The changed params are assigned back so the pager picks up the new
                        // margins and height.
                        layoutParams = this
                        (it.layoutParams as? RelativeLayout.LayoutParams)?.let { bannerParams ->
                            bannerParams.height = height + 43.dpToPx
                            it.layoutParams = bannerParams
                        }
                    }
                }
            }
            banner!!.apply {
                setPages(
                        BannerHolderCreator.getInstance(),
                        result.index_banner!!.list
                ).setPageIndicator(intArrayOf(R.mipmap.ic_banner_2, R.mipmap.ic_banner_1))
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener { position ->
                            val item = result.index_banner!!.list?.get(position)
                            // A missing item or field opens WebActivity with an empty url and name
                            // instead of failing.
                            val url = item?.url ?: ""
                            val name = item?.ad_name ?: ""
                            WebActivity.start(this@HomeFragmentNew2, url, name, false)
                        }
                        .startTurning(5000)

                //The following code block is for ConvenientBanner.
                val layout = this.findViewById<LinearLayout>(R.id.loPageTurningPoint)
                (layout?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    bottomMargin = 20.dpToPx
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    layout.layoutParams = this
                }
            }
        } else {
            view!!.findViewById<View>(R.id.bannerAdsLayout).visibility = View.GONE
        }
        // The tutorial block follows the same free-shop and non-empty rule as the banner.
        if (App.instance.user?.isFreeShop == true && result.accept_tutorial != null && result.accept_tutorial?.list != null && result.accept_tutorial?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.acceptTutorialLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<TextView>(R.id.brandVideoTitle).text = result.accept_tutorial!!.title
            result.accept_tutorial!!.list?.let { bannerAdsEntities ->
                val ivCheats = view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<ImageView>(R.id.ivCheats)
                // An empty image field loads an empty string, so Glide shows the default drawable
                // set below.
                val imageUrl = if (bannerAdsEntities[0].images.isNullOrEmpty()) "" else buildScreenFractionUrl(bannerAdsEntities[0].images, 1.0f)
                Glide.with(ivCheats!!.context).load(imageUrl).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(ivCheats)
                // The first entry fills the lead image and name. Only entries after it go to the
                // list adapter.
                view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<TextView>(R.id.adsNameTv).text = bannerAdsEntities[0].ad_name ?: ""
                view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<ImageView>(R.id.ivCheats).setOnClickListener(
                        BannerOpenUrlListener(
                                bannerAdsEntities,
                                this
                        )
                )
                // With one entry, the list and divider are hidden. subList(1, size) is taken only
                // when at least one item remains.
                if (bannerAdsEntities.size > 1) {
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.VISIBLE
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<View>(R.id.v_line2).visibility = View.VISIBLE
                    brandVideoAdapter.setNewData(bannerAdsEntities.subList(1, bannerAdsEntities.size))
                } else {
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.GONE
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<View>(R.id.v_line2).visibility = View.GONE
                }
            }
        } else {
            view!!.findViewById<View>(R.id.acceptTutorialLayout).visibility = View.GONE
        }
        // Brand videos and honors show whenever their lists are non-empty, with no free-shop
        // check.
        if (result.hz_brand != null && result.hz_brand?.list != null && result.hz_brand?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.shopBrandVideoLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<TextView>(R.id.brandVideoTitle).text = result.hz_brand!!.title
            result.hz_brand!!.list?.let { bannerAdsEntities ->
                val ivCheats = view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<ImageView>(R.id.ivCheats)
                val imageUrl = if (bannerAdsEntities[0].images.isNullOrEmpty()) "" else buildScreenFractionUrl(bannerAdsEntities[0].images, 1.0f)
                Glide.with(ivCheats!!.context).load(imageUrl).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(ivCheats)
                view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<TextView>(R.id.adsNameTv).text = bannerAdsEntities[0].ad_name ?: ""
                view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<ImageView>(R.id.ivCheats).setOnClickListener(
                        HomeFragmentNew2.BannerOpenUrlAltListener(
                                bannerAdsEntities,
                                this
                        )
                )
                if (bannerAdsEntities.size > 1) {
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.VISIBLE
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<View>(R.id.v_line2).visibility = View.VISIBLE
                    brandVideoAdapter2.setNewData(bannerAdsEntities.subList(1, bannerAdsEntities.size))
                } else {
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.GONE
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<View>(R.id.v_line2).visibility = View.GONE
                }
            }
        } else {
            view!!.findViewById<View>(R.id.shopBrandVideoLayout).visibility = View.GONE
        }
        if (result.hz_honor != null && result.hz_honor?.list != null && result.hz_honor?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.shopHonorLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.shopHonorLayout).findViewById<TextView>(R.id.honorTitle).text = result.hz_honor!!.title
            // The honor list is passed whole, with no lead item split off.
            shopHonorAdapter.setNewData(result.hz_honor!!.list)
        } else {
            view!!.findViewById<View>(R.id.shopHonorLayout).visibility = View.GONE
        }
    }

}
