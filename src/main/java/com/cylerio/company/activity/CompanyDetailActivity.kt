/*
 * Shows one company's detail page by fetching a CompanyDetailResult through ApiHelper, keeping it
 * in companyDetail and binding it into the header, basic info, discount, design-scheme, product
 * and introduction sections. Once binding is done, updateTabs builds tabTitles from whichever of
 * the three main sections ended up visible and tags each of those containers with its label.
 * Scroll callbacks divide the scroll offset by the header image height to get a progress value.
 * That value drives the action bar and status bar colors and decides whether the tab bar shows and
 * which tab is selected. Tab clicks scroll back to the matching section, and the click handlers
 * read companyDetail, so they show nothing useful before the load succeeds.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.ImageViewWidthToHeight
import com.cylerio.company.MainActivity
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CompanyDetailResult
import com.cylerio.company.model.bean.CompanyDetailSteanBean
import com.cylerio.company.widget.RoundImageView
import com.cylerio.company.widget.SpanTextView
import com.cylerio.company.widget.hzcopy.ScrollViewHaveListener
import com.cylerio.company.widget.hzcopy.TextviewDelLine
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

import kotlinx.android.synthetic.main.activity_company_detail.*
import org.jetbrains.anko.startActivity

import unnamed.CompanyDesignAdapter2
import unnamed.CompanyInfoLabelAdapter
import unnamed.CompanyStylistAdapter
import unnamed.CompanyTagAdapter
import unnamed.DiscountDialog
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.flyco.tablayout.listener.OnTabSelectListener
import com.bumptech.glide.request.RequestOptions
import unnamed.ShareHelper
import unnamed.TipsDialog
import unnamed.buildResizedUrl
import unnamed.nullToEmpty
import unnamed.parseIntOrZero
import unnamed.reportCvPush
import unnamed.roundWithOffset
import unnamed.setTextOrHide
import unnamed.visibilityForIndex

/**
 * 公司详情
 */
class CompanyDetailActivity : ActionBarActivity() {

    /**
     * The three colors are read from resources in initView and serve as the end points that
     * blendColor mixes between as the page scrolls.
     */
    private var mTitleColor = 0
    private var whiteColor = 0
    private var transparentColor = 0

    /**
     * Stays null until onSucceed stores the response; every reader uses safe calls, so a click
     * that comes before the load finishes falls through without showing a dialog.
     */
    private var companyDetail: CompanyDetailResult? = null

    /**
     * Rebuilt by updateTabs and holds only the labels of visible sections, in their fixed order,
     * so a tab position is not a tabNames index; with the design section hidden, position 1 is
     * "商家简介".
     */
    private var tabTitles = mutableListOf<String>()
    /**
     * These labels are used both as tab titles and as view tags, which lets tab clicks and scroll
     * tracking match a tab to its section by text.
     */
    private val tabNames = listOf("优惠", "效果图", "商家简介")

    private lateinit var dialogTips: TipsDialog//弹窗

    //优惠弹窗
    private lateinit var dialogSaleTips: DiscountDialog

    //沉浸式状态栏
    private lateinit var mImmersionBar: ImmersionBar

    override fun getInflateId(): Int = R.layout.activity_company_detail

    /**
     * Launches with no extras; nothing on this page reads intent data.
     */
    companion object {
        fun start(act: Activity) {
            act.startActivity<CompanyDetailActivity>()
        }
    }

    //初始化控件
    override fun initView() {
        // The same ImmersionBar instance is reconfigured on every scroll by updateStatusBar and
        // released in onDestroy.
        mImmersionBar = ImmersionBar.with(this).titleBar(common_action_bar)

        mTitleColor = resources.getColor(R.color.color_4c4c4c)
        whiteColor = resources.getColor(R.color.white)
        transparentColor = resources.getColor(R.color.transparent)

        // The dialogs are created after the listeners, which works because they are only read
        // inside click lambdas that run after initView returns.
        setupListeners()
        dialogTips = TipsDialog(this)
        dialogSaleTips = DiscountDialog(this)
    }

    private fun setupListeners() {
        //返回
        back.setOnClickListener { reportCvPush("back");finish() }
        //分享
        share.setOnClickListener{ reportCvPush("share");share(it) }


        sc_company_scrollview.setScrollViewListener(object : ScrollViewHaveListener.ScrollViewListener {
            override fun onScrollChanged(scrollView: ScrollViewHaveListener?, i: Int, i1: Int, i2: Int, i3: Int) {
                // Progress is the vertical offset over the header height; for example, a 500 px
                // header scrolled 250 px gives 0.5, and anything past 500 px gives more than 1.
                // With a header height of 0, any positive scroll gives Infinity, which takes the
                // fully scrolled branches.
                val headerHeight = iv_diary_top_image.height.toFloat()
                val scrollProgress = i1 / (1f * headerHeight)

                // 1. 更新 ActionBar 透明度和颜色
                updateActionBarAlpha(scrollProgress)

                // 2.更新 Tab 显示状态和选中项
                updateTabVisibility(scrollProgress)
            }

            override fun onScrollIdle(i: Boolean) {}
        })


        //Tab点击
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Ignores positions outside the current titles, since the tab layout may still
                // hold an older title set.
                if (position >= tabTitles.size) return
                sc_company_scrollview.canScroll = false
                //标题栏和 Tab 的高度
                val firstHeight = common_action_bar.height + tab_layout.height
                val padding = (5 * resources.displayMetrics.density).toInt()
                val topHeight = firstHeight + padding
                // Matching on the label text picks the right section even when an earlier section
                // is hidden and the positions have shifted.
                when (tabTitles[position]){
                    tabNames[0] -> { sc_company_scrollview.smoothScrollTo(0, ll_company_red_and_sale.y.toInt() - topHeight) }
                    tabNames[1] -> { sc_company_scrollview.smoothScrollTo(0, ll_company_project.y.toInt() - topHeight) }
                    tabNames[2] -> { sc_company_scrollview.smoothScrollTo(0, ll_company_introduce.y.toInt() - topHeight) }
                }

            }

            override fun onTabReselect(position: Int) {

            }
        })
        //点击进入素材库
        iv_diary_top_image.setOnClickListener { reportCvPush("toPhotos");CompanyAlbumActivity.start(this, 0, 0) }
        //公司详情
        ll_company_and_address_info.setOnClickListener { reportCvPush("companyInfo");startActivity<CompanyInfoActivity>() }

        //服务特色信息
        ll_company_tag.setOnClickListener {
            reportCvPush("companyTag")
            // The titles are set on every click, but show() runs only when tags is non-null; null
            // tag entries become empty title and content strings.
            dialogTips.showSubtitle(companyDetail?.serviceTitle ?: "服务特色")
            dialogTips.showTitle("服务特色")
            companyDetail?.tags?.let { tags ->
                val data = tags.map { tag ->
                    mutableMapOf(
                            "title" to (tag?.name ?: ""),
                            "content" to (tag?.info ?: "")
                    )
                } as MutableList<Map<String, String>>
                dialogTips.setData(data)
                dialogTips.show()
            }

        }

        //优惠信息点击
        ll_company_sale.setOnClickListener {
            // Acts only on a non-empty discount list; when the list is empty, bindSaleSection adds
            // a placeholder row with its own click handler instead.
            if (companyDetail?.discountData != null && ((companyDetail?.discountData?.isEmpty()?.not()) == true)) {
                reportCvPush("companySale")
                // Passes the whole discount list, although the row itself shows at most three
                // entries.
                dialogSaleTips.showDiscounts("惠装独家优惠", companyDetail?.discountData
                        ?: arrayListOf(), companyDetail?.buttonName.nullToEmpty())
                dialogSaleTips.show()
            }
        }


        //工地实照
        lv_list_stean.setOnItemClickListener { _, _, position, _ ->
            reportCvPush("clickZc")
            val obj = lv_list_stean.adapter.getItem(position)
            // Only CompanyDetailSteanBean items go on; the adapter was built from hallImgList in
            // bindCompanyInfo, so position also indexes the images list built below.
            if (obj is CompanyDetailSteanBean) {
                // type ends up as the type of the last hallImgList entry, or stays -1 when the
                // list is null or empty.
                var type = -1
                val images = mutableListOf<ImageBrowse>()
                companyDetail?.hallImgList?.forEachIndexed { _, bean ->
                    val image = ImageBrowse(bean?.title, "", bean?.url)
                    type = bean.type
                    images.add(image)
                }
                CompanyAlbumActivity.start(this, type, 0)

                // The image browser starts after the album activity, opening at the clicked item
                // within the full hall image list.
                ImageBrowseActivity.start(this, images, position)
            }
        }
    }

    /**
     * 根据滚动进度更新 ActionBar 的透明度和颜色
     *
     * @param scrollProgress 滚动进度
     */
    private fun updateActionBarAlpha(scrollProgress: Float) {
        // Past the header the bar is fully opaque. Below it, blendColor takes progress as the
        // weight of its first color, so at 0 the icons are white, the bar is transparent and the
        // title text is transparent; at 0.5 each color is halfway toward its fully scrolled value.
        if (scrollProgress > 1) {
            back.setColorFilter(mTitleColor)
            share.setColorFilter(mTitleColor)
            common_action_bar.setBackgroundColor(whiteColor)
            company_title.setTextColor(mTitleColor)
        } else {
            back.setColorFilter(blendColor(mTitleColor, whiteColor, scrollProgress))
            share.setColorFilter(blendColor(mTitleColor, whiteColor, scrollProgress))
            common_action_bar.setBackgroundColor(blendColor(whiteColor, transparentColor, scrollProgress))
            company_title.setTextColor(blendColor(mTitleColor, transparentColor, scrollProgress))
        }
        // The status bar is reconfigured on every call, including the two calls made from
        // initData.
        updateStatusBar(scrollProgress)
    }

    private fun updateStatusBar(scrollProgress: Float){
        if (common_action_bar == null) {
            return
        }
        // Past the header the status bar turns white with dark font to match the white action bar;
        // otherwise it is transparent with light font over the image.
        if (scrollProgress > 1) {
            mImmersionBar
                    .titleBar(common_action_bar)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar
                    .titleBar(common_action_bar)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
        }
        // init() applies the chained settings, and it runs on each scroll event.
        mImmersionBar.init()
    }

    /**
     * 根据滚动进度更新 Tab 的显示/隐藏状态和选中项
     *
     * @param scrollProgress 滚动进度
     */
    private fun updateTabVisibility(scrollProgress: Float) {

        //滚动隐藏Tab逻辑
        if (scrollProgress < 1) {
            // The tab bar is hidden while any part of the header is still scrolled into view.
            tab_layout?.visibility = View.GONE
        } else if (tabTitles.isNotEmpty() && tabTitles.size >= 3) {
            // The bar appears only when all three sections have titles, so with two visible
            // sections it stays hidden during scrolling.
            tab_layout?.visibility = View.VISIBLE

            val scrollBounds = Rect()
            sc_company_scrollview?.getHitRect(scrollBounds)
            // Sections are checked in page order, and the first one that is partly on screen,
            // VISIBLE and reaching below the bars wins. An earlier section therefore keeps the
            // selection until its bottom passes under the tab bar. The tab is picked by the view
            // tag that updateTabs set to the section's label.
            if (ll_company_red_and_sale?.getLocalVisibleRect(scrollBounds) == true && isVisible(ll_company_red_and_sale) && ll_company_red_and_sale.isBelowTabBar()) {
                tab_layout?.setCurrentTab(ll_company_red_and_sale?.tag?.toString() ?: "")
            } else if (ll_company_project?.getLocalVisibleRect(scrollBounds) == true && isVisible(ll_company_project) && ll_company_project.isBelowTabBar()) {
                tab_layout?.setCurrentTab(ll_company_project?.tag?.toString() ?: "")
            } else if (ll_company_introduce?.getLocalVisibleRect(scrollBounds) == true && isVisible(ll_company_introduce) && ll_company_introduce.isBelowTabBar()) {
                tab_layout?.setCurrentTab(ll_company_introduce?.tag?.toString() ?: "")
            }
        }
    }

    /**
     * 判断目标 View 是否处于 TabBar 下方
     */
    private fun View.isBelowTabBar(): Boolean {
        val bound = Rect()
        // Compares the view's on-screen visible bottom with the combined bar height; with bars
        // totalling 100 px, a section whose visible bottom is at 80 px counts as hidden under
        // them, and the next section is tried.
        val tabBarY = common_action_bar.height + tab_layout.height
        this.getGlobalVisibleRect(bound)
        return if (bound.bottom >= tabBarY) true else false
    }

    /**
     * Calling updateActionBarAlpha with 1, which is not above 1, takes the blend branch at full
     * weight: an opaque white bar with title-colored icons over a transparent status bar while
     * loading.
     */
    override fun initData() {
        //数据初始化
        updateActionBarAlpha(1f)

        data_loading_layout.showDataLoading()
        ApiHelper.api.getCompanyDetail(object : ApiCallback<BaseObjResult<CompanyDetailResult>> {
            override fun onSucceed(result: BaseObjResult<CompanyDetailResult>) {
                data_loading_layout.showDataLoadSuccess()
                val alpha = 0f
                // Once content arrives, progress 0 makes the bar transparent with white icons over
                // the header image.
                updateActionBarAlpha(alpha)

                // Stored before binding because bindTags reads companyDetail.vipImg directly and
                // the click handlers read it later; updateTabs must run last since it reads the
                // visibility the bind calls set.
                companyDetail = result.data
                company_title.text = companyDetail?.shortName ?: "公司详情"

                //顶部背景
                bindHeaderImage(companyDetail)

                //公司基本信息
                bindBasicInfo(companyDetail)

                //优惠容器
                bindSaleSection(companyDetail)

                bindDesignSection(companyDetail)

                //产品信息
                bindProducts(companyDetail?.product?.toMutableList())

                //绑定商家简介容器信息
                bindCompanyInfo(companyDetail)

                //分类按钮更新
                updateTabs()

            }

            override fun onFail(errorCode: Int, msg: String) {
                data_loading_layout.showDataLoadFailed(msg)
                // Reload simply runs initData again, which repeats the loading state and the
                // request.
                data_loading_layout.setOnReloadClickListener { initData() }
            }
        })
    }

    /**
     * 初始化背景图
     * @param cd CompanyDetailResult? 网络接口实体
     */
    private fun bindHeaderImage(cd: CompanyDetailResult?) {
        // Caps the header image at 172 dp, converted with the screen density.
        iv_diary_top_image.maxHeight = (172 * resources.displayMetrics.density).toInt()
        Glide.with(iv_diary_top_image.context)
                .load(cd?.cover_img ?: "")
                .thumbnail(0.1f)
                .apply(RequestOptions()
                        .placeholder(com.cylerio.base.R.drawable.icon_default)
                        .error(com.cylerio.base.R.drawable.icon_default)
                        .fallback(com.cylerio.base.R.drawable.icon_default))
                .into(iv_diary_top_image)
        //图片数量
        if (cd?.imgCount != "0") {
            tv_company_image_number.visibility = View.VISIBLE
            tv_company_image_number.text = (cd?.imgCount ?: "0") + "张"
        } else {
            tv_company_image_number.visibility = View.GONE
        }

    }

    /**
     * 绑定基础信息
     */
    private fun bindBasicInfo(cd: CompanyDetailResult?) {
        //公司名字
        tv_company_title.text = cd?.shortName.nullToEmpty()
        //均价
        val avePrice = (cd?.averageDecorationCost ?: 0L).formatF2Y()

        //显示基础价格
        tv_unit_price.text = cd?.basic_price.nullToEmpty()
        // The line after this overrides whatever visibility setTextOrHide set, so the price view
        // hides whenever the formatted average cost equals "0".
        tv_unit_price.setTextOrHide(cd?.basic_price, null, "")
        tv_unit_price.visibility = if (avePrice == "0") View.GONE else View.VISIBLE

        //口碑评分
        rb_company_score.setRating(cd?.publicPraise.roundWithOffset(0.3f, 0.9f, 0.5f))

        val coverNumber = cd?.coverNum ?: 0

        // coverNum picks one icon that is shared by every cover tag.
        addTagViews(coverNumber = coverNumber, coverTags = cd?.coverTag)


        //绑定商家标签列表
        bindTags(cd?.tagsList)

        //口碑分
        tv_company_parse.text = cd?.publicPraise ?: "0分"

        //判断商家地址或者信息是否是空，决定显示效果
        if (cd?.companyInfo.isNullOrBlank() && cd?.address.isNullOrBlank()) {
            ll_company_and_address_info.visibility = View.GONE
        } else {
            ll_company_and_address_info.visibility = View.VISIBLE
        }
        //公司地址
        if (cd?.address.isNullOrBlank()) {
            //公司地址下面筐
            ll_1.visibility = View.INVISIBLE
            rl_company_map.visibility = View.GONE
        } else {
            //公司地址下面筐
            ll_1.visibility = View.VISIBLE
            rl_company_map.visibility = View.VISIBLE
            tv_company_address.text = "公司地址：" + cd?.address
        }

    }

    /**
     * 添加标签
     * @param coverNumber Int
     * @param coverTags List<String?>?
     */
    private fun addTagViews(coverNumber: Int, coverTags: List<String?>?) {
        if (coverTags != null) {
            for (tag in coverTags) {
                val tagView = layoutInflater.inflate(R.layout.company_tag, null, false) as TextView
                // coverNumber 1 gives the hot icon and 2 gives the good icon; any other value
                // leaves the tag with no icon.
                when (coverNumber) {
                    1 -> tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_company_hot_tag), null, null, null)

                    2 -> tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_company_good_tag), null, null, null)

                }
                tagView.text = tag

                // Tag views are appended without clearing the container first.
                tv_company_moods.addView(tagView)
            }
        }
    }

    private fun bindTags(tags: List<CompanyDetailResult.TagsBean>?) {
        //创建适配器
        val adapter = CompanyTagAdapter(1)

        // The layout is configured and gets its adapter before setTags fills in the data.
        ll_company_tags.setSingleLine(true)
        ll_company_tags.setClick(false)
        //tags标签列表设置适配器
        ll_company_tags.setAdapter(adapter)

        adapter.setTags(tags?.toMutableList() ?: mutableListOf())
        ll_company_tags.visibility = tags.visibilityForIndex()

        // The service block follows the tag list's visibility, so it hides whenever the list does.
        ll_company_tag.visibility = ll_company_tags.visibility

        //绑定hzbao样式背景
        ll_company_tag.setBackgroundResource(if (companyDetail?.vipImg.isNullOrBlank()) R.drawable.icon_company_server_ts else R.drawable.icon_company_hz_bao)

    }


    private fun bindSaleSection(cd: CompanyDetailResult?) {
        // Clearing first keeps rows from piling up if the section is bound more than once.
        ll_company_sale.removeAllViews()
        val discountData = cd?.discountData
        if (cd != null && cd.discountData != null && ((cd.discountData?.isEmpty()?.not()) == true)) {
            ll_company_sale.visibility = View.VISIBLE
            val morenumber = discountData?.size ?: 0
            // At most three rows are shown; for example, five discounts give three rows, and the
            // dialog still gets all five.
            val number = if (morenumber > 3) 3 else morenumber
            for (i in 0 until number) {
                val item = layoutInflater.inflate(R.layout.company_sale_item, ll_company_sale, false)
                //红包固定头部
                val data: CompanyDetailResult.DiscountDataBean? = discountData?.get(i)
                item.findViewById<TextView>(R.id.tv_sale_title).text = "优惠"
                // Only the first row shows the "优惠" header and the arrow; the others set it
                // INVISIBLE, which keeps the text columns aligned.
                item.findViewById<TextView>(R.id.tv_sale_title).visibility = if (i == 0) { View.VISIBLE } else { View.INVISIBLE }
                item.findViewById<TextView>(R.id.tv_lable).text = data?.title
                item.findViewById<SpanTextView>(R.id.tv_company_scal_content).text = data?.info
                //右边图标箭头
                item.findViewById<SpanTextView>(R.id.tv_company_scal_content).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (i == 0) R.drawable.ic_common_arrow_right else 0, 0)

                ll_company_sale.addView(item)
            }
            ll_company_sale.tag = cd.discountContentTxt

        } else {

            //固定头部
            val item = layoutInflater.inflate(R.layout.company_sale_item, ll_company_sale, false)

            //关键字
            item.findViewById<TextView>(R.id.tv_sale_title).visibility = View.GONE
            // The empty case shows a single hint row with no header or label, and tapping it opens
            // MainActivity.
            item.findViewById<TextView>(R.id.tv_lable).visibility = View.GONE

            //提示信息
            item.findViewById<SpanTextView>(R.id.tv_company_scal_content).setSpanText("暂未配置优惠信息，请前往%“商家APP首页”%中配置")
            item.findViewById<SpanTextView>(R.id.tv_company_scal_content).compoundDrawablePadding = (5 * resources.displayMetrics.density).toInt()
            item.findViewById<SpanTextView>(R.id.tv_company_scal_content).setSingleLine(false)

            ll_company_sale.addView(item)

            //跳转首页
            item.setOnClickListener { MainActivity.start(this,0) }
        }
        //优惠信息是隐藏的话，优惠容器也隐藏
        if (ll_company_sale.visibility == View.GONE) {
            ll_company_red_and_sale.visibility = View.GONE
        } else {
            ll_company_red_and_sale.visibility = View.VISIBLE
        }

    }
    private fun bindDesignSection(cd: CompanyDetailResult?) {
        //没有公司效果图时隐藏
        if (cd?.designScheme != null && ((cd.designScheme?.isEmpty()?.not()) == true) && !isFinishing) {
            ll_company_project.visibility = View.VISIBLE

            val adapter = CompanyDesignAdapter2(cd?.designScheme?.toMutableList() ?: mutableListOf())
            listview_company_project.setAdapter(adapter)
            val designSchemeNum = cd?.designSchemeNum?.toInt()
            val projectNumber = designSchemeNum ?: 0
            // Shows the "all" link only when the reported total is above 3; for a total of 7 the
            // title below reads "设计效果图  （共7套）".
            if (projectNumber > 3) {
                tv_company_all_project.visibility = View.VISIBLE
                tv_company_all_project.setOnClickListener {
                    reportCvPush("projectMore")
                    CompanyDesignListActivity.start(this, cd.shortName ?: "")
                }
            } else {
                tv_company_all_project.visibility = View.GONE
            }
            tv_company_project_title.text = "设计效果图  " + "（共" + projectNumber + "套）"
            listview_company_project.setOnItemClickListener { _, _, position, _ ->
                var projectDetail: CompanyDetailResult.DesignSchemeBean? = null
                projectDetail = adapter.getItem(position) as CompanyDetailResult.DesignSchemeBean?
                if (projectDetail != null) {
                    // Bumps the view count locally and refreshes the list before opening the
                    // detail; for example, "12" becomes "13", and a null view_num counts as 0.
                    val num = projectDetail?.view_num?.parseIntOrZero() ?: 0
                    projectDetail?.view_num = (num + 1).toString()
                    adapter.notifyDataSetChanged()
                }
                if (projectDetail != null) {
                    reportCvPush("projectDetail")
                    CompanyDesignDetailActivity.launch(this, projectDetail?.url
                            ?: "", projectDetail?.short_name)
                }
            }
        } else {
            //装修样板房
            ll_company_project.visibility = View.GONE
        }
    }

    /**
     *  绑定所有的产品
     */
    fun bindProducts(products: List<CompanyDetailResult.ProductBean>?) {
        // An empty list gets a placeholder image instead: full width, 20 dp bottom margin, and
        // adjustViewBounds to keep the image's aspect ratio.
        if (products == null || products.isEmpty()) {
            ll_company_product.showDividers = LinearLayout.SHOW_DIVIDER_NONE
            //添加提示图
            val iv = RoundImageView(this)
            //圆角，铺满宽度
            iv.setBorderRadius(3)
            val vl = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            vl.bottomMargin = (20 * resources.displayMetrics.density).toInt()
            iv.layoutParams = vl
            //保持原比例
            iv.adjustViewBounds = true
            iv.type = 1
            iv.setImageResource(R.drawable.company_not_product)
            ll_company_product.addView(iv)
        } else {
            // Dividers are drawn only between real product rows.
            ll_company_product.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            ll_company_product.visibility = View.VISIBLE
            products.forEach { product ->
                product?.productId

                val productView = layoutInflater.inflate(R.layout.include_company_product_item, ll_company_product, false)
                val iconView = productView.findViewById<ImageViewWidthToHeight>(R.id.iv_company_icon)
                // Icons are requested through buildResizedUrl at 200 by 200, with a 10% thumbnail
                // shown first.
                Glide.with(iconView.context)
                        .load(product.url.buildResizedUrl(200, 200))
                        .thumbnail(0.1f)
                        .apply(RequestOptions()
                                .placeholder(com.cylerio.base.R.drawable.icon_default)
                                .error(com.cylerio.base.R.drawable.icon_default)
                                .fallback(com.cylerio.base.R.drawable.icon_default))
                        .into(iconView)

                //产品标题
                productView.findViewById<TextView>(R.id.tv_product_title).text = product.name
                //标签
                productView.findViewById<TextView>(R.id.tv_product_info).text = product.info
                //预定次数
                productView.findViewById<TextView>(R.id.tv_product_book).text = product.reservationNumberTxt

                //产品价格
                val price = product.price.formatF2Y()
                productView.findViewById<SpanTextView>(R.id.tv_product_price).setSpanText("%¥%%" + price + "%" + product.unit)

                //公司定价
                if (product.originalPrice != 0L) {
                    val marketPrice = product.originalPrice.formatF2YClearZero()
                    productView.findViewById<TextviewDelLine>(R.id.tv_market_price).setTextOrHide("¥" + marketPrice + product.unit, null, "")
                } else {
                    productView.findViewById<TextviewDelLine>(R.id.tv_market_price).visibility = View.GONE
                }

                ll_company_product.addView(productView)
                // Tapping a product only reports the event.
                productView.setOnClickListener {
                    reportCvPush("productDetail")
                }
            }
        }

    }

    /**
     * 绑定商家简介容器
     *
     */
    private fun bindCompanyInfo(cd: CompanyDetailResult?) {
        // 商家简介
        tv_company_referral.setTextOrHide(cd?.companyInfo, "", null)
        // The warranty container copies the text view's visibility, so it has to come after
        // setTextOrHide.
        tv_company_service_after_warranty.setTextOrHide(cd?.service_after_warranty, "", null)
        //保修服务
        ll_service_after_warranty.visibility = tv_company_service_after_warranty.visibility
        //公司信息字段

        val data = mutableListOf<Map<String, String>>()
        //设计师
        val sj = StringBuffer("")
        if (cd?.numberDesigner != 0) {
            // Each count that is not 0 adds one row with a "type" of 0, 1 or 2; for example, 4
            // designers gives "设计师 4 位".
            data.add(mutableMapOf("title" to sj.append("设计师 ").append(cd?.numberDesigner).append(" 位").toString(), "type" to "0"))
        }
        //施工队
        val sgd = StringBuffer("")
        if (cd?.numberPeopleConstruction != 0) {
            data.add(mutableMapOf("title" to sgd.append("施工队 ").append(cd?.numberPeopleConstruction).append(" 个").toString(), "type" to "1"))
        }
        //展厅
        val zt = StringBuffer("")
        if (cd?.hallArea != 0) {
            data.add(mutableMapOf("title" to zt.append("展厅 ").append(cd?.hallArea).append(" ㎡").toString(), "type" to "2"))
        }
        val adapter = CompanyInfoLabelAdapter(data)
        tv_company_info.adapter = adapter
        // The label list hides when no count produced a row.
        tv_company_info.visibility = if (data.size > 0) View.VISIBLE else View.GONE

        //工地实照
        if (cd != null) {
            val hallImgList = cd.hallImgList
            if (hallImgList != null && hallImgList.isNotEmpty()) {
                lv_list_stean.visibility = View.VISIBLE
                lv_list_stean.adapter = CompanyStylistAdapter(hallImgList)
            } else {
                lv_list_stean.visibility = View.GONE
            }
            hsv_stean.visibility = lv_list_stean.visibility
        }

        //判断是否有需要显示的公司信息字段
        if (isVisible(tv_company_referral) || isVisible(lv_list_stean) || isVisible(tv_company_info) || isVisible(ll_service_after_warranty)) {
            rl_company_detail_info.visibility = View.VISIBLE
        } else {
            rl_company_detail_info.visibility = View.GONE
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false.
     */
    fun isVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }

    //根据容器的内容，绑定动态的Tabs数据
    private fun updateTabs() {
        // Labels follow a fixed page order, and each visible container is tagged with its label so
        // updateTabVisibility can match it back to a tab.
        val tabLabels = mutableListOf<String>()

        if (isVisible(ll_company_red_and_sale)) {
            tabLabels.add(tabNames[0])
            ll_company_red_and_sale.tag = tabNames[0]
        }

        if (isVisible(ll_company_project)) {
            tabLabels.add(tabNames[1])
            ll_company_project.tag = tabNames[1]
        }
        if (isVisible(ll_company_introduce)) {
            tabLabels.add(tabNames[2])
            ll_company_introduce.tag = tabNames[2]
        }
        // 更新 Tab 标题
        tabTitles.clear()
        tabTitles.addAll(tabLabels)
        // Starts hidden; only scroll progress of at least 1 can show it again.
        tab_layout.visibility = View.GONE
        // Tabs are set up only for two or more sections, but tabTitles still holds the zero or one
        // label otherwise.
        if (tabLabels.size >= 2) {
            tab_layout.setViewPager(null, tabLabels.toTypedArray())

            // Posted, so the first tab is selected after the newly set titles have been laid out.
            tab_layout.post(object : Runnable {
                override fun run() {
                    tab_layout.setCurrentTab(tabLabels[0], true)
                }
            })
        }
    }

    /**
     * Mixes each ARGB channel linearly: ratio 1 gives color1 and 0 gives color2. For example, with
     * alphas 255 and 0 at ratio 0.4, alpha is 102, and results are truncated by toInt.
     */
    private fun blendColor(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val a = Color.alpha(color1).toFloat() * ratio + Color.alpha(color2).toFloat() * inverseRatio
        val r = Color.red(color1).toFloat() * ratio + Color.red(color2).toFloat() * inverseRatio
        val g = Color.green(color1).toFloat() * ratio + Color.green(color2).toFloat() * inverseRatio
        val b = Color.blue(color1).toFloat() * ratio + Color.blue(color2).toFloat() * inverseRatio
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }


    override fun onDestroy() {
        // Releases the status bar helper before the activity finishes tearing down.
        mImmersionBar.destroy()
        super.onDestroy()
    }

    fun share(v: View){
        ShareHelper.share(this)
    }


}
