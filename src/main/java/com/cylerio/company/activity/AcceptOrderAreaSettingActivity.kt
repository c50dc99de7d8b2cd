package com.cylerio.company.activity

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.company.widget.AcceptOrderAreaBottomDialog
import com.cylerio.networklib.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_accept_order_area_setting.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import unnamed.AcceptOrderAreaContract
import unnamed.AcceptServiceAreaPresenter

/**
 * 接单区域设置
 */
class AcceptOrderAreaSettingActivity : ActionBarActivity(), AcceptOrderAreaContract.View2 {

    companion object {
        fun start(act: Activity) = act.startActivity<AcceptOrderAreaSettingActivity>()
    }

    /**
     * Created on first use, which is the load call in initData; the activity is passed as both
     * constructor arguments.
     */
    val mPresenter: AcceptServiceAreaPresenter by lazy { AcceptServiceAreaPresenter(this, this) }
    /**
     * Stays null until showAreas delivers a list, so the add-area click does nothing before a
     * successful load.
     */
    private var areas: MutableList<AcceptOrderNumBaseData.Area>? = null
    /**
     * Holds the names joined for display at submit time, so hideLoading can show them once the
     * update reports success.
     */
    private var selectedAreaNames = ""

    override val loadingLayout: DataLoadingLayout get() = dataLoadingLayout

    override fun getInflateId() = R.layout.activity_accept_order_area_setting

    override fun initData() {
        mPresenter.loadAcceptServiceArea()
    }

    override fun initView() {
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray, View.OnClickListener {
            val context = actionBar.context
            if (context is Activity) context.onBackPressed()
        })
        actionBar.setActionBarTitle("设置接单区域")

        // A retry repeats the same presenter load that initData starts, after putting the layout
        // back into its loading state.
        loadingLayout.setOnReloadClickListener(View.OnClickListener {
            loadingLayout.showDataLoading()
            mPresenter.loadAcceptServiceArea()
        })

        val tvCity = tv_service_area_city
        // Falls back to empty text when no user is held by App.
        tvCity.text = App.instance.user?.site_name ?: ""

        val ivShopInvite = iv_invite_top
        ivShopInvite.setOnClickListener { ShopInviteActivity.start(this) }

        val tvAddArea = tv_service_area_add

        tvAddArea.setOnClickListener {

            areas?.let {
                val dialog = AcceptOrderAreaBottomDialog.newInstance(it)
                // Fewer than three selections are rejected unless the only selection is the area
                // with id 0. For example, one pick with id 0 passes, two picks fail and three
                // pass.
                dialog.setConfirmListener { selected ->
                    if (selected.size < 3 && !(selected.size == 1 && selected[0].areaId == 0)) {
                        Toast.makeText(this, "接单区域至少选择3个", Toast.LENGTH_SHORT).show()
                    } else {
                        val dialog2 = CommonAlertDialog(this)
                        dialog2.setMessage("请务必确认所选区域准确无误，否则后续将影响您正常接单！区域一旦选择将不能再次修改，是否确认提交？")
                        // The submit action is attached to the negative button, and the recheck
                        // action below to the positive one.
                        dialog2.setNegativeButton("确认提交", View.OnClickListener {
                            // 提交区域
                            val sb = StringBuilder()
                            val sb2 = StringBuilder()
                            // Builds two parallel strings with separators only between items. Ids
                            // 12, 15 and 20 named A, B and C give "12,15,20" and "A、B、C".
                            selected.forEachIndexed { index, area ->
                                sb.append(area.areaId)
                                sb2.append(area.areaName)
                                if (index < selected.size - 1) {
                                    sb.append(",")
                                    sb2.append("、")
                                }
                            }
                            selectedAreaNames = sb2.toString()
                            dialog2.dismiss()
                            // Closes the bottom sheet as well, so the progress shown next is the
                            // only overlay.
                            dialog.safeDismiss()
                            showProgress(supportFragmentManager, "提交中...")
                            // Sends the comma-joined ids with the user's name, or empty text when
                            // no user is held; the reply arrives through hideLoading or
                            // showMessage.
                            mPresenter.updateAcceptServiceArea(sb.toString(), App.instance.user?.name ?: "")
                        })
                        dialog2.setPositiveButton("再检查下", View.OnClickListener {
                            dialog2.dismiss()
                        })
                        dialog2.show()
                    }

                }
                dialog.safeShow(supportFragmentManager)
            }

        }

    }

    override fun showAreas(bean: BaseListBean<AcceptOrderNumBaseData.Area>?) {
        loadingLayout.showDataLoadSuccess()
        // A null bean or list leaves areas null, and the insert below is then skipped. Otherwise
        // the area with id 0 is placed first, ahead of the loaded areas.
        areas = bean?.list?.toMutableList()
        // 插入不限项
        areas?.add(0, AcceptOrderNumBaseData.Area(0, "不限"))
    }

    /**
     * Serves as the success callback for the update. It closes the submit progress and swaps the
     * empty-state layout for the one listing the chosen areas.
     */
    override fun hideLoading() {
        dismissProgress()
        toast("设置成功")
        ctl_no_area_layout.visibility = View.GONE
        ctl_has_area_layout.visibility = View.VISIBLE
        iv_invite_top.visibility = View.VISIBLE
        tv_service_area.text = selectedAreaNames
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Also closes the submit progress, so a failed update does not leave it showing.
     */
    override fun showMessage(msg: String) {
        dismissProgress()
        toast(msg)
    }
}
