/*
 * Shows wallet bills as one tab page per bill type. initData shows the loading state and asks the
 * presenter for the types. showBillTypes then builds the pager, links the tab layout to it and
 * checks the first type. The tab layout, the drop-down popup and the isCheck flags on the shared
 * type list are kept in step: selecting a tab rewrites the flags and refreshes the popup, and
 * picking an item in the popup moves the tab.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.app.Fragment
import android.text.Html
import android.view.View
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.model.bean.WalletBillType
import com.cylerio.company.widget.SlidingTabLayout
import com.cylerio.company.widget.WalletNotifyDialog
import kotlinx.android.synthetic.main.activity_wallet_bill.*
import unnamed.ActivityLauncher
import unnamed.PopupBillTypeWindow
import unnamed.WalletBillTypeContract
import unnamed.WalletBillTypePresenter

class UserWalletBillActivity :
        ActionBarActivity(),
        SlidingTabLayout.OnTabSelectListener,
        WalletBillTypeContract.WalletBillTypeView {

    companion object {

        fun start(act: Activity) {
            ActivityLauncher.startActivity(act, UserWalletBillActivity::class.java, arrayOf())
        }
    }

    private var billTypes: List<WalletBillType>? = null

    private var pagerAdapter: WalletBillPagerAdapter? = null

    private var typePopup: PopupBillTypeWindow? = null

    /**
     * Lazy, so it is created the first time initData calls it.
     */
    private val mPresenter by lazy {
        WalletBillTypePresenter(this, this)
    }

    override fun getInflateId(): Int = R.layout.activity_wallet_bill

    override val loadingLayout: DataLoadingLayout
        get() = mainLoading

    override fun initView() {
        // The back press goes through whatever context the action bar supplies when the button is
        // clicked.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this) { context ->
            if (context is Activity) {
                context.onBackPressed()
            } else {
                (context as? Fragment)?.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("账单明细")
        actionBar.mTxtBtnRight.visibility = View.GONE
        actionBar.mImgBtnRight.run {
            visibility = View.VISIBLE
            setImageResource(R.mipmap.icon_yellow_exclamation_point)
            setColorFilter(resources.getColor(R.color.main_color_v2))
            setOnClickListener {
                showExplanationDialog()
            }
        }
        // Retrying after a failed load repeats the whole bill-type request.
        loadingLayout.setOnReloadClickListener {
            initData()
        }
        iv_drag_down.setOnClickListener {
            // Does nothing until the types have loaded, because the popup is built from that list.
            billTypes?.let {
                showTypePopup(it)
            }
        }
        tab_layout.setOnTabSelectListener(this)
    }

    private fun showExplanationDialog() {

        val desc = Html.fromHtml("账单包含钱包的收支明细。<br>• 交易类型：充值、提现、佣金收入、消费。" +
                "<br>• 充值：充第三方支付平台或银行卡充值到钱包。" +
                "<br>• 提现：从钱包提现到个人银行卡。" +
                "<br>• 佣金收入：工地的各阶段分账收入。" +
                "<br>• 消费： 从钱包充值到广告费、保证金账户及其他消费支出。" +
                "<br>• 以上每一种交易类型支持按类型筛选，点击每一" +
                "行可查看该笔交易的详情。")

        WalletNotifyDialog.newInstance("账单明细说明", desc).safeShow(supportFragmentManager)
    }

    /**
     * Keeps exactly one type checked by clearing every flag and then setting the selected index.
     * For example, selecting tab 2 of 4 leaves only types[2] checked. Does nothing before the
     * types load.
     */
    override fun onTabSelect(position: Int) {
        billTypes?.let { types ->
            types.forEach {
                it.isCheck = false
            }
            types[position].isCheck = true
            typePopup?.updateBillTypes(types)
        }
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadLogTypes()
    }

    override fun showBillTypes(typeList: List<WalletBillType>) {
        loadingLayout.showDataLoadSuccess()
        // An empty list leaves billTypes null, so no pager is attached and the drop-down and tab
        // callbacks stay inert.
        if (typeList.isNotEmpty()) {
            billTypes = typeList
            pagerAdapter = WalletBillPagerAdapter(supportFragmentManager, typeList)
            viewpager.adapter = pagerAdapter
            tab_layout.setViewPager(viewpager)
            // The first type starts checked so the flags match tab 0.
            typeList[0].isCheck = true
            tab_layout.currentTab = 0
        }
    }

    private fun showTypePopup(types: List<WalletBillType>) {
        // The popup is built once from the list known when it first opens; later flag changes
        // reach it through onTabSelect.
        if (typePopup == null) {
            typePopup = PopupBillTypeWindow(this).apply {
                updateBillTypes(types)
                onItemSelected = {
                    tab_layout?.currentTab = it
                }
            }
        }
        typePopup?.let { popup ->
            if (!popup.isShowing) {
                // Anchored below popTagView, and skipped while already showing.
                popup.showAsDropDown(popTagView)
            }
        }
    }

    override fun showBillTypeError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

}
