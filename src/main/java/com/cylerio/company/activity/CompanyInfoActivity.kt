/*
 * Shows a company profile screen: initData shows a loading state and asks ShopInfoPresenter to
 * load shop info, which comes back through the CompanyInfoCallback methods onCompanyInfo or
 * onError. A non-null result is bound section by section (basic fields, features, team images,
 * certificates, guarantee), while null is routed to onError. Failure shows a reload button that
 * reruns initData. Team and certificate lists are kept in fields so the expand button and grid
 * click listener can read them later.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyInfo
import kotlinx.android.synthetic.main.activity_company_info.*
import unnamed.CertificateGridAdapter
import unnamed.CompanyInfoCallback
import unnamed.ShopInfoPresenter
import unnamed.ServiceFeatureAdapter
import unnamed.TeamGridAdapter
import unnamed.formatDateWithPattern
import unnamed.load

class CompanyInfoActivity : ActionBarActivity(), CompanyInfoCallback {

    /**
     * Created anew on every initData call, so a reload replaces the previous presenter.
     */
    private lateinit var presenter: ShopInfoPresenter
    private var teamImages: List<CompanyInfo.CompanyImg>? = null
    private var certificateImages: List<CompanyInfo.CompanyImg>? = null
    /**
     * Team grid expand state; initData does not reset it, so it survives a reload.
     */
    private var expanded: Boolean = false

    override fun getInflateId() = R.layout.activity_company_info

    override fun initData() {
        data_loading_layout.showDataLoading()
        presenter = ShopInfoPresenter(this)
        presenter.loadShopInfo()
    }

    override fun onCompanyInfo(info: CompanyInfo?) {
        // 在处理数据前隐藏数据加载视图
        data_loading_layout.showDataLoadSuccess()

        if (info != null) {
            // 绑定基本信息
            bindBasicInfo(info)
            // 绑定服务特色
            bindFeatures(info)
            // 绑定施工团队
            bindTeamImages(info)
            // 绑定执照许可证
            bindCertificates(info)
            //绑定服务保障
            bindGuarantee(info)
        } else {
            // Null data reuses the error path, so the user also gets the reload button.
            onError("暂无相关数据")
        }
    }

    override fun onError(error: String) {
        data_loading_layout.showDataLoadFailed(error)
        // 重新加载按钮点击事件处理
        data_loading_layout.setOnReloadClickListener {
            initData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindBasicInfo(info: CompanyInfo) {
        shopNameTv.text = info.company_name
        shopAddressTv.text = info.address

        // 值为空时返回默认值
        fun formatWithDefault(value: String?, defaultValue: String): String {
            // Only null is replaced; an empty string passes through. Every call here passes "" as
            // default, so a null count yields just label and unit, e.g. "门店数：个".
            return value ?: defaultValue
        }
        shopCreateTimeTv.text = "成立时间：" + formatWithDefault(formatDateWithPattern(info.establish_time, "yyyy"), "") + "年"
        shopChildCountTv.text = "门店数：" + formatWithDefault(info.number_stores, "") + "个"
        shopPersonCountTv.text = "设计师数：" + formatWithDefault(info.number_designer, "") + "位"
        shopTeamCountTv.text = "施工队伍：" + formatWithDefault(info.number_people_construction, "") + "个"
        shopAreaTv.text = "办公面积：" + formatWithDefault(info.work_area, "") + "㎡"
        shopShowAreaTv.text = "展厅面积：" + formatWithDefault(info.hall_area, "") + "㎡"
        shopContentTv.text = info.describe
        // The same drawable serves as error, placeholder and fallback image.
        shopLogoImageView.load(
            info.logo_img, errorRes = com.cylerio.base.R.drawable.icon_default, placeholderRes = com.cylerio.base.R.drawable.icon_default, fallbackRes = com.cylerio.base.R.drawable.icon_default
        )
    }

    private fun bindFeatures(info: CompanyInfo) {
        // 绑定服务特色
        features_list_view.setAdapter(ServiceFeatureAdapter(info.service_features))
        if (info.service_features != null) {
            info.service_features?.isEmpty()!!
        }
        // 服务特色区域始终隐藏
        features_layout.visibility = View.GONE
        line_features.visibility = View.GONE // 分隔线
    }

    private fun bindGuarantee(info: CompanyInfo) {
        // 绑定服务保障内容
        shop_ensure_content.text = info.service_guarantee
        // isNullOrBlank means whitespace-only text also hides the section and its divider.
        val ensureVisibility = if (info.service_guarantee.isNullOrBlank())
            View.GONE else View.VISIBLE
        ensure_layout.visibility = ensureVisibility
        line_ensure.visibility = ensureVisibility // 分隔线
    }

    private fun bindTeamImages(info: CompanyInfo) {
        teamImages = info.team_img
        // A null or empty list hides the team section and its divider.
        val visibility = if (teamImages.isNullOrEmpty()) View.GONE else View.VISIBLE
        team_all_layout.visibility = visibility
        line_team.visibility = visibility // 分隔线
        team_grid_view.setHaveScrollbar(false)
        if (teamImages != null) {
            val adapter = TeamGridAdapter(teamImages!!)
            team_grid_view.setAdapter(adapter)
            // 实现团队图片的展开/收缩功能
            team_open_btn.setOnClickListener {
                // Each click flips the flag and passes it to the adapter; expanding hides the
                // button, so it cannot be clicked again until the next bind.
                expanded = !expanded
                adapter.setCanExpand(expanded)
                if (expanded) {
                    team_open_btn.visibility = View.GONE
                    setTeamPadding()
                }
            }
            // With four or fewer images the button is hidden and padding applied at once; with
            // five it stays visible.
            if ((teamImages?.size ?: 0) <= 4) {
                team_open_btn.visibility = View.GONE
                setTeamPadding()
            } else {
                team_open_btn.visibility = View.VISIBLE
            }
        } else {
            team_open_btn.visibility = View.GONE
            setTeamPadding()
        }

    }

    private fun setTeamPadding() {
        // 15dp left and right, 20dp top and bottom, converted to pixels.
        team_all_layout.setPadding(dpToPx(this, 15f), dpToPx(this, 20f), dpToPx(this, 15f), dpToPx(this, 20f))
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        // toInt truncates: density 2.0 turns 15dp into 30px, density 1.5 turns it into 22px, not
        // 23.
        val scale = resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    private fun bindCertificates(info: CompanyInfo) {
        certificateImages = info.qualifications_img
        // Same null-or-empty rule as the team section.
        val visibility = if (certificateImages.isNullOrEmpty())
            View.GONE else View.VISIBLE

        certificate_layout.visibility = visibility
        certificate_line.visibility = visibility
        cer_grid_view.setHaveScrollbar(false)
        if (certificateImages != null) {
            cer_grid_view.setAdapter(CertificateGridAdapter(certificateImages!!))

        }
        // Each tap rebuilds the browse list from all certificates and opens the browser at the
        // tapped grid position.
        cer_grid_view.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val newList = ArrayList<ImageBrowse>()
            certificateImages!!.forEach {
                newList.add(ImageBrowse(it.name, "", it.url))
            }
            startImageBrowse(position, newList)
        })
    }

    private fun startImageBrowse( position: Int, datas: List<ImageBrowse>) {
        // toMutableList hands the launcher a new list rather than the caller's.
        ImageBrowseActivity.launcher.launch(
            this,
            datas = datas.toMutableList(),
            firstIndex = position
        )
    }

    /**
     * The back button's handler receives the action bar's context and calls onBackPressed when
     * that is an Activity or a Fragment; any other context does nothing.
     */
    override fun initView() {
        actionBar.setActionBarTitle("公司信息")
        // 初始化ActionBar、listener
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(
            this,
            action = { context ->
                val receiver: Any = context
                when (receiver) {
                    is Activity -> receiver.onBackPressed()
                    is Fragment -> receiver.activity?.onBackPressed()
                }
            }
        ))
    }


}
