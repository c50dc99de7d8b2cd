/*
 * Shows one diary owner's profile header, a shop or foreman card and a list of dated diary entries
 * with images, for the user id passed in by start. onCreate runs initView before initData, because
 * initView assigns the lateinit presenter that initData then asks to load the diary. The presenter
 * answers through the view callbacks showDiaryData, showDiaryUser and showDiaryDetails, which fill
 * the header views and hand the entries to the adapter. While the app bar collapses, a listener
 * tints the back button, switches the status bar between transparent and coloured, and shows a
 * compact title avatar. A sort toggle and an image click handler both work on the adapter's
 * diaries list.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.DiaryData
import com.cylerio.company.model.bean.DiaryDetail
import com.cylerio.company.model.bean.DiaryUserInfo
import com.cylerio.networklib.push.ReportClient

import java.util.Collections
import java.util.Locale

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_diary_detail.*

import unnamed.ActivityLauncher
import unnamed.DiaryDetailAdapter
import unnamed.DiaryDetailContract
import unnamed.DiaryDetailPresenter
import unnamed.ImageUrlUtils
import com.gyf.barlibrary.ImmersionBar
import unnamed.formatDateWithPattern
import com.cylerio.baselib.utils.loadUrl

class DiaryDetailActivity : BaseActivity(), DiaryDetailContract.DiaryDetailView {
    companion object {

        @JvmStatic
        fun start(activity: Activity, diaryUserID: String) {
            // The extra key must match the one initView reads back with getStringExtra.
            ActivityLauncher.start(activity, DiaryDetailActivity::class.java, arrayOf("diaryUserID" to diaryUserID))
        }
    }

    /**
     * 随滚动变化的状态栏, 标题栏管理
     */
    private lateinit var mImmersionBar: ImmersionBar
    /**
     * True while the transparent status bar mode is applied; it starts true and lets the scroll
     * listener re-init ImmersionBar only when the threshold is crossed, not on every offset
     * change.
     */
    private var toolbarOpaque = true
    private lateinit var mAdapter: DiaryDetailAdapter
    private lateinit var mPresenter: DiaryDetailPresenter
    /**
     * Stays empty when the launching intent lacks the extra, and is then passed as is to
     * loadDiaryDetail.
     */
    private var diaryUserId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getInflateId())
        // initView must come first, since it assigns mPresenter and diaryUserId, which initData
        // uses.
        initView()
        initData()
    }

    override fun initView() {
        diaryUserId = intent.getStringExtra("diaryUserID") ?: ""

        mImmersionBar = ImmersionBar.with(this)
                .titleBar(toolbar)
        mImmersionBar.init()

        // init toolbar
        btnBack.setColorFilter(Color.WHITE)
        val colorTransit = Color.parseColor("#4c4c4c")
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            val transProgress = (abs(verticalOffset).toFloat()) / (appBarLayout?.totalScrollRange ?: 0)
            // At progress 0 the icon stays white and at 1 it becomes the dark grey, with a
            // proportional mix in between.
            btnBack.setColorFilter(blendColor(colorTransit, Color.WHITE, transProgress))
            // The opaque mode starts at one fifth of the scroll range, so a range of 300 switches
            // at 60 px.
            if (abs(verticalOffset).toFloat() >= (appBarLayout?.totalScrollRange ?: 0).toFloat() / 5) {
                // 不透明状态
                if (toolbarOpaque) {
                    mImmersionBar.titleBar(toolbar)
                            .statusBarColor(R.color.colorPrimaryDark)
                    mImmersionBar.init()
                    toolbarOpaque = false
                }
            } else {
                // 透明状态
                if (!toolbarOpaque) {
                    mImmersionBar.titleBar(toolbar)
                            .transparentStatusBar()
                    mImmersionBar.init()
                    toolbarOpaque = true
                }

            }

            // The compact title avatar and mobile row appear only once the bar is fully collapsed.
            if( abs(verticalOffset) >= appBarLayout!!.totalScrollRange) {
                // 不透明状态
                titleImageLayout.visibility=View.VISIBLE
            }else{
                // 透明状态
                titleImageLayout.visibility=View.GONE
            }
        })
        btnBack.setOnClickListener {
            onBackPressed()
            ReportClient.saveCVPush(TAG, "btnBack")
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        // Keeps the RecyclerView out of nested scrolling with its parent.
        recyclerView.isNestedScrollingEnabled = false
        mAdapter = DiaryDetailAdapter()
        recyclerView.adapter = mAdapter
        mPresenter = DiaryDetailPresenter(this, this)


                // Sorts the adapter's list in place by date, ascending when checked and descending
                // otherwise, then redraws the whole list.
                btnDiarySort.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                buttonView.text = "时间顺序"
                Collections.sort(mAdapter.diaries) { o1, o2 -> o1.date.compareTo(o2.date) }
            } else {
                buttonView.text = "时间倒序"
                Collections.sort(mAdapter.diaries) { o1, o2 -> o2.date.compareTo(o1.date) }
            }
            mAdapter.notifyDataSetChanged()
        }

        // scan diary image to big image
        mAdapter.clickListener = { groupIndex: Int, subIndex: Int ->
            var imgIndex = 0
            for (item in mAdapter.diaries) {
                // Turns the clicked group and image position into an index in one flat list by
                // adding up the image counts of earlier groups; with groups of 3 and 2 images,
                // group 1, image 1 gives 3 + 1 = 4.
                if (mAdapter.diaries.indexOf(item) < groupIndex) {
                    imgIndex += item.imgs.size
                } else if (mAdapter.diaries.indexOf(item) == groupIndex) {
                    imgIndex += subIndex
                    break
                }
            }
            val imgs = mutableListOf<ImageBrowse>()
            for (item in mAdapter.diaries) {
                for (img in item.imgs) {
                    imgs.add(ImageBrowse("", item.content, img.img_url))
                }
            }
            ImageBrowseActivity.start(this, imgs, imgIndex)
        }

    }

    override fun initData() {
        mPresenter.loadDiaryDetail(diaryUserId)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
    }

    /**
     * Mixes each channel linearly, with radio as the weight on color1; red 0x4c (76) against 255
     * at 0.5 gives 165.5, truncated to 165.
     */
    private fun blendColor(color1: Int, color2: Int, radio: Float): Int {
        val inverseRadio = 1f - radio
        val r = Color.red(color1) * radio + Color.red(color2) * inverseRadio
        val g = Color.green(color1) * radio + Color.green(color2) * inverseRadio
        val b = Color.blue(color1) * radio + Color.blue(color2) * inverseRadio
        val a = Color.alpha(color1) * radio + Color.alpha(color2) * inverseRadio
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    /* ========== Diary Detail View Delegate ========== */

    override fun showDiaryData(item: DiaryData) {
        showCompanyInfo(item)
        // Fills the section showing the user's earlier images from the same response.
        constractBeforeInfo.setImageInfo(item.user_info)
    }

    private fun showCompanyInfo(it: DiaryData) {


        // The shop's short name takes priority over the foreman's real name, and the card is
        // hidden when both are empty.
        if (TextUtils.isEmpty(it.foreman_info.real_name) &&
                TextUtils.isEmpty(it.shop_info.short_name)) {
            companyOrForemanInfoView.visibility = View.GONE
        } else if (!TextUtils.isEmpty(it.shop_info.short_name)) {
            companyOrForemanInfoView.setCompanyInfo(it.shop_info)
        } else if (!TextUtils.isEmpty(it.foreman_info.real_name)) {
            companyOrForemanInfoView.setForemanInfo(it.foreman_info)
        } else {
            companyOrForemanInfoView.visibility = View.GONE
        }
    }

    override fun showDiaryUser(userInfo: DiaryUserInfo) {
        iv_card_head.loadUrl(ImageUrlUtils.getFullUrl(userInfo.avatar), R.mipmap.ic_head_default)
        titleHeadImg.loadUrl(ImageUrlUtils.getFullUrl(userInfo.avatar), R.mipmap.ic_head_default)
        // Gives "name (text)" when the user text is present, otherwise just the name.
        iv_card_name.text = formatNameWithText(userInfo.nick_name, userInfo.user_txt)
        tvSiteAndHouseName.text = formatSiteAndHousing(userInfo)
        tvCreateDiaryDate.text = formatCreateDate(userInfo)

        // Each optional field is hidden when blank, which also covers strings of only whitespace.
        if (userInfo.style_name.isBlank()) {
            tvHouseStyles.visibility = View.GONE
        } else {
            tvHouseStyles.text = userInfo.style_name
            tvHouseStyles.visibility = View.VISIBLE
        }

        if (userInfo.house_area.isBlank()) {
            tvHouseArea.visibility = View.GONE
        } else {
            tvHouseArea.text = userInfo.house_area
            tvHouseArea.visibility = View.VISIBLE
        }

        if (userInfo.contract_amount.isBlank()) {
            tvHouseAmount.visibility = View.GONE
        } else {
            tvHouseAmount.text = userInfo.contract_amount
            tvHouseAmount.visibility = View.VISIBLE
        }

        titleMobile.text=userInfo.mobile

    }

    private fun formatCreateDate(info: DiaryUserInfo): String {
        // Produces text such as "<date>创建 | 共5篇日记", with the date in year-month-day Chinese form.
        val createDate = info.first_add_time.formatDateWithPattern("yyyy年MM月dd日")
        return String.format(Locale.CHINA, "%s创建 | 共%s篇日记", createDate, info.diary_count)
    }

    private fun formatNameWithText(name: String, userTxt: String): String =
             if (!TextUtils.isEmpty(userTxt)) {
                 "$name ($userTxt)"
             } else {
                 name
             }

    private fun formatSiteAndHousing(info: DiaryUserInfo): String {
        // Joins both names with a middle dot, falls back to whichever one is present, and returns
        // the empty housing name when both are empty.
        return  if (TextUtils.isEmpty(info.site_name)) {
            info.housing_name
        } else {
            if (TextUtils.isEmpty(info.housing_name)) {
                info.site_name
            } else {
                String.format(Locale.CHINA, "%s·%s", info.site_name, info.housing_name)
            }
        }
    }

    override fun showDiaryDetails(list: List<DiaryDetail>) {
        // Replaces the adapter's entries; the sort toggle later reorders this same list.
        mAdapter.setDiaries(list)
    }

    override fun showDiaryError(msg: String){

    }

    override fun getInflateId(): Int = R.layout.activity_diary_detail

    override val TAG: String get() = "DiaryDetailActivity"

}
