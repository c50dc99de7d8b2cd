/*
 * Screen that shows company qualification data as six tabbed pages. initData puts the loading
 * layout into its loading state and asks the presenter to load. The presenter then calls back
 * either showQualifications or showQualificationError, which switch the layout to success or
 * failure. On success, each section of the info bean becomes its own fragment, and the tab strip
 * is bound to the pager. initView sets up the action bar with a back button and a title.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.fragment.ShopAdminInfoFragment
import com.cylerio.company.fragment.ShopBaseInfoFragment
import com.cylerio.company.fragment.ShopLegalPersonInfoFragment
import com.cylerio.company.fragment.ShopQualificationInfoFragment
import com.cylerio.company.fragment.ShopRegInfoFragment
import com.cylerio.company.fragment.ShopStoreInfoFragment
import com.cylerio.company.model.bean.ShopQualificationsInfo
import unnamed.ShopQualificationsPresenter
import kotlinx.android.synthetic.main.activity_shop_qualification_info.*
import org.jetbrains.anko.startActivity
import unnamed.ShopQualificationsContract

class ShopQualificationInfoActivity : ActionBarActivity(), ShopQualificationsContract.ShopQualificationsView {

    /**
     * Built on first use, which is the loadQualifications call in initData.
     */
    private val mPresenter by lazy { ShopQualificationsPresenter(this, this) }

    companion object {
        /**
         * 打开公司资质页
         */
        fun start(activity: Activity) {
            activity.startActivity<ShopQualificationInfoActivity>()
        }
    }

    override fun showQualifications(info: ShopQualificationsInfo) {
        loadingLayout.showDataLoadSuccess()
        // Each successful load builds a new adapter with fresh fragments, and their order must
        // follow the title positions in ShopQualificationAdapter.getPageTitle.
        viewPager.adapter = ShopQualificationAdapter(supportFragmentManager, listOf(
                ShopBaseInfoFragment.newInstance(info.baseInfo),
                ShopRegInfoFragment.newInstance(info.registerInfo),
                ShopStoreInfoFragment.newInstance(info.storeInfo),
                ShopQualificationInfoFragment.newInstance(info.qualificationsInfo),
                ShopLegalPersonInfoFragment.newInstance(info.legalPersonInfo),
                ShopAdminInfoFragment.newInstance(info.adminInfo))
        )
        // With six pages, a limit of 6 covers every other page from any position, so pages are not
        // torn down while the user swipes between tabs.
        viewPager.offscreenPageLimit = 6
        // Bound after the adapter is set, so the tab strip can read the page count and titles.
        tabLayout.setViewPager(viewPager)
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadQualifications()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun showQualificationError(msg: String) = loadingLayout.showDataLoadFailed(msg)

    override fun initView() {
        // Checks the runtime type of the context; a context that is neither an Activity nor a
        // framework Fragment leaves the click doing nothing.
        val backAction: (Context) -> Unit = { context ->
            // 返回键可能挂在 Activity 或旧版 Fragment 上
            val target: Any = context
            when (target) {
                is Activity -> target.onBackPressed()
                is android.app.Fragment -> target.activity?.onBackPressed()
            }
        }
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            val context = actionBar.context
            backAction(context)
        })
        actionBar.setActionBarTitle("公司资质")
    }

    override fun getInflateId(): Int = R.layout.activity_shop_qualification_info


}
