/*
 * Shows the details of a merchant penalty message and lets the user open the order it refers to.
 * initData takes logId from the intent and asks the presenter for the penalty detail. The
 * presenter answers through the view callbacks, showPunishDetail or showPunishError.
 * showPunishDetail fills the views and stores orderId, which the related-order row's click handler
 * then sends to loadShopOrderDetail behind a progress dialog. showOrderDetail or
 * showPunishActionError then closes that dialog and either opens the order screen or shows a
 * toast.
 */
package com.cylerio.company.activity.message

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.view.View

import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.PunishDetail

import kotlinx.android.synthetic.main.activity_message_detail.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import unnamed.PunishDetailContract
import unnamed.ShopOrderDetailPresenter
import unnamed.formatTime

/**
 * Description：商家消息详情
 */
class MessageDetailActivity : ActionBarActivity(), PunishDetailContract.PunishDetailView {
    companion object {
        fun start(activity: Activity, logId: Int) {
            // The id goes under the key "logId", which initData reads back with -1 as the default.
            activity.startActivity<MessageDetailActivity>("logId" to logId)
        }
    }

    val presenter = ShopOrderDetailPresenter(this, this)

    /**
     * Stays empty until showPunishDetail stores a related order id, and the click handler treats
     * empty as not yet known.
     */
    var orderId = ""
        private set

    override fun initData() {
        val logId = intent.getIntExtra("logId", -1)
        // A missing extra gives -1, so the method only shows a toast and never starts loading.
        if (logId == -1) {
            toast("非法的消息ID")
            return
        }

        // The loading state is set before the request so that showPunishDetail or showPunishError
        // can replace it.
        loadingLayout.showDataLoading()
        presenter.loadShopPunishDetail(logId)
    }


    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // Typed as Any so both checks compile; the back press goes to the activity itself or
            // to a platform Fragment's host activity.
            val context: Any = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if (context is android.app.Fragment) {
                context.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("处罚详情")

        aboutOrderLayout.setOnClickListener {
            // Before the penalty detail loads, or when it has no related order, a click only shows
            // a toast.
            if (orderId.isNotEmpty()) {
                val fragmentManager = supportFragmentManager
                try {
                    progressDialog.setMessage("获取订单状态...")
                    val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                    // Only show the loading dialog when it is not already attached and showing
                    if (!fragmentManager.isStateSaved) {
                        // If a fragment with this tag already exists, it is shown again only when
                        // its dialog exists and is hidden; otherwise it is shown for the first
                        // time.
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            val dialog = (fragment as? DialogFragment)?.dialog
                            if (dialog != null && !dialog.isShowing) {
                                progressDialog.show(fragmentManager, "progress_dialog_tag")
                            }
                        } else {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } catch (e: Exception) {
                }
                // Runs whether or not the dialog appeared, because any exception above is
                // swallowed.
                presenter.loadShopOrderDetail(orderId)
            } else {
                toast("订单Id获取失败，请关闭页面再试")
            }
        }
    }

    override fun getInflateId(): Int = R.layout.activity_message_detail

    override fun showPunishDetail(data: PunishDetail) {
        loadingLayout.showDataLoadSuccess()

        punishTimeTv.text = data.punishTime.formatTime("yyyy-MM-dd HH:mm")
        // The punished party is the logged-in user's company name, or blank when there is no user.
        punishObjectTv.text = App.instance.user?.company_name ?: ""
        punishTypeTv.text = data.typeText
        reasonTv.text = data.ruleContent
        descTv.text = data.reason
        // Type "1" shows the start and end time rows and hides the fine row, and any other type
        // does the reverse. A dataStatus of -1 replaces the values with the revoked text.
        if (data.type == "1") {
            punishProcessLayout.visibility = View.VISIBLE
            if (data.dataStatus == -1) {
                punishStartTimeTv.text = "已撤销"
                punishEndTimeTv.text = "已撤销"
            } else {
                punishStartTimeTv.text=data.stopStartTime.formatTime("yyyy-MM-dd HH:mm")
                punishEndTimeTv.text=data.stopEndTime.formatTime("yyyy-MM-dd HH:mm")
            }
            startTimeLayout.visibility = View.VISIBLE
            endTimeLayout.visibility = View.VISIBLE
            fineLayout.visibility = View.GONE
        } else {
            punishProcessLayout.visibility = View.VISIBLE
            if (data.dataStatus == -1) {
                punishFineTv.text = "已撤销"
            } else {
                punishFineTv.text = data.fine.formatF2Y() + "元"
            }

            startTimeLayout.visibility = View.GONE
            endTimeLayout.visibility = View.GONE
            fineLayout.visibility = View.VISIBLE
        }
        // "0" means there is no related order: the row is hidden and orderId keeps its previous
        // value.
        if (data.orderId == "0") {
            aboutOrderLayout.visibility = View.GONE
        } else {
            aboutOrderLayout.visibility = View.VISIBLE
            orderNoTv.text = data.orderNo
            orderId = data.orderId
        }
    }

    override fun showOrderDetail(data: OrderDetailV2) {
        try {
            // Dismisses only a dialog that is showing, using dismissAllowingStateLoss once state
            // is saved so the call does not throw.
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog
                if (dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Opens the order with the stored orderId; the loaded data is not passed on.
        OrderDetailActivityV2.start(this, orderId)
    }

    override fun showPunishError(msg: String) {
        // Covers only a failed penalty load, so the whole page switches to the error state.
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun showPunishActionError(msg: String) {
        // A failed order request closes the progress dialog the same way as showOrderDetail and
        // then shows the message as a toast.
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog
                if (dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        toast(msg)
    }
}
