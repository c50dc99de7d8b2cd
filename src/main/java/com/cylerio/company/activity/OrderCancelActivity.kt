/*
 * Lets the user cancel an order by picking a reason, describing it and, for reasons with
 * slave_extended == 1, attaching screenshots. initView wires the back button, the submit button
 * and the upload grid, and registers with EventBus. initData creates the presenter and requests
 * cancel types; the loading layout stays busy until showCancelTypes or showActionError is called.
 * Submitting validates the input, shows a progress dialog and passes the order id, reason,
 * description and JSON image list to the presenter, whose outcome arrives in showCancelResult or
 * showError. Leaving through the success dialog posts CancelOrderRefreshEvent(true); leaving via
 * back or an AdsCloseEvent posts false.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.baselib.weight.CommonProgressDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.CancelOrderRefreshEvent
import com.cylerio.company.model.bean.OrderCancelResult
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_order_cancel.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

import unnamed.ActivityLauncher
import unnamed.OrderCancelContract
import unnamed.OrderCancelPresenter
import unnamed.pickImagesWithPermissionCheck
import unnamed.onRequestPermissionsResult
import permissions.dispatcher.PermissionRequest

/**
 * @desc 订单取消视图
 */
@RuntimePermissions
class OrderCancelActivity : ActionBarActivity(), View.OnClickListener, OrderCancelContract.View2 {
    /**
     * Stays empty until showCancelTypes fills it. It is indexed by selectedIndex, which equals the
     * tag of each reason tile.
     */
    private var cancelTypes: List<OrderCancelType> = emptyList()
    private var orderId = ""
    /**
     * -1 means no reason is chosen yet, and submit is refused while it is negative. On the first
     * tile click, getChildAt(-1) gives null, so the ?. skips the deselect step.
     */
    private var selectedIndex = -1
    private var presenter: OrderCancelPresenter? = null

    companion object {
        @JvmStatic
        fun start(activity: Activity, order_id: String) {
            // Passes the id as the "order_id" extra that initView reads back.
            ActivityLauncher.startActivity(activity, OrderCancelActivity::class.java,
                    "order_id" to order_id)
        }
    }

    override fun initView() {
        //返回键：关闭当前页面
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) { context ->
            val target: Any = context
            // In an Activity this goes through the overridden onBackPressed, which posts
            // CancelOrderRefreshEvent(false).
            if (target is Activity) {
                target.onBackPressed()
            } else if (target is android.app.Fragment) {
                target.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("取消订单")
        // Paired with the unregister in onDestroy; it is needed for onEventAdsClose to receive
        // events.
        EventBus.getDefault().register(this)
        // A missing extra becomes an empty string, which is then sent as the order id.
        orderId = intent.getStringExtra("order_id") ?: ""
        submit_appeal.setOnClickListener(this)
        // Caps the grid at 9 images in 4 columns; pickImages asks only for the slots still free.
        uploadView.maxSize = 9
        uploadView.setSpanCount(4)
        // The add button goes through the generated permission-check wrapper, so pickImages runs
        // only once the permission flow allows it.
        uploadView.mAdapter.onAddClick = { pickImagesWithPermissionCheck() }
    }

    override fun initData() {
        presenter = OrderCancelPresenter(this, this)
        presenter?.loadCancelTypes()
        // This state is cleared only by showCancelTypes (success) or showActionError (failure).
        loadingLayout.showDataLoading()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_order_cancel
    }

    override fun onClick(v: View?) {
        when (v) {
            submit_appeal -> {
                ReportClient.saveCVPush(TAG, "submit_appeal")
                // Checks run in this order: reason chosen, non-empty description, no upload in
                // progress, then screenshots if the reason needs them. The first failing check
                // toasts and returns.
                if (selectedIndex < 0) {
                    Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show()
                    return
                } else if (et_cause.text.toString().isEmpty()) {
                    Toast.makeText(this, "请详细描取消订单的具体情况", Toast.LENGTH_SHORT).show()
                    return
                } else if (uploadView.isUploading()) {
                    Toast.makeText(this, "图片正在上传，请稍后提交", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    //校验通过
                    val entity = cancelTypes[selectedIndex]
                    // Reasons flagged slave_extended == 1 need at least one uploaded URL.
                    if (entity.slave_extended == 1 && uploadView.getUrls().isEmpty()) {
                        Toast.makeText(this, "请上传该业主的拨打记录截图", Toast.LENGTH_SHORT).show()
                        return
                    }
                    //仅在对话框尚未显示时显示加载框
                    try {
                        progressDialog.setMessage("正在加载...")
                        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                        // Calling show after the state is saved would throw, so the dialog is
                        // skipped then. It is also skipped if a fragment with this tag is attached
                        // and its dialog is already showing. Any exception is swallowed so the
                        // submit still goes ahead.
                        if (!supportFragmentManager.isStateSaved) {
                            if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                val dialog: Dialog? = (fragment as? DialogFragment)?.dialog
                                if (dialog != null && !dialog.isShowing) {
                                    progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                }
                            } else {
                                progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Gson turns the URL list into a JSON array, so two URLs give ["u1","u2"].
                    // Reasons without the flag send an empty string even if images were picked.
                    val imgUrls = if (entity.slave_extended == 1) Gson().toJson(uploadView.getUrls()) else ""
                    //提交取消
                    presenter?.cancelShopOrder(orderId, entity.id, entity.name, et_cause.text.toString(), imgUrls)
                }
            }
        }
    }

    override fun showCancelResult(result: OrderCancelResult) {
        try {
            // The progress dialog is dismissed before the result is shown;
            // dismissAllowingStateLoss is used once state is saved to avoid the state-loss
            // exception.
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog: CommonProgressDialog? = progressDialog.dialog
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
        // When isFreeOrder is 1 the result is only a toast and the page stays open. Otherwise a
        // non-cancelable dialog forces the exit through ExitAfterCancelListener.
        if (result.isFreeOrder == 1) {
            Toast.makeText(this, result.freeOrderDesc, Toast.LENGTH_SHORT).show()
        } else {
            val commonAlertDialog = CommonAlertDialog(this)
            commonAlertDialog.setTitle("订单取消成功！")
            commonAlertDialog.setMessage("")
            commonAlertDialog.closeCancelBtn()
            commonAlertDialog.setCanceledOnTouchOutside(false)
            commonAlertDialog.setCancelable(false)
            commonAlertDialog.setPositiveButton("我知道了", ExitAfterCancelListener(commonAlertDialog, this))
            commonAlertDialog.show()
        }
    }


    override fun showCancelTypes(list: List<OrderCancelType>) {
        loadingLayout.showDataLoadSuccess()
        cancelTypes = list
        val inflater = LayoutInflater.from(this)
        // Builds one tile per type and stores its list index in view.tag, which the click handler
        // reads back as selectedIndex.
        for (i in list.indices) {
            val item = list[i]
            val view = inflater.inflate(R.layout.item_order_appeal_type, null)
            val tv_tag = view.findViewById<TextView>(R.id.tv_tag)
            tv_tag.text = item.name
            view.tag = i
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (view == null) {
                        return
                    }
                    // Deselects the previously chosen tile so only one stays highlighted.
                    flexbox_items.getChildAt(selectedIndex)?.isSelected = false
                    view.isSelected = true
                    selectedIndex = view.tag as Int
                    // The upload area follows the current reason: it is visible only for flagged
                    // types.
                    if (list[selectedIndex].slave_extended == 1) {
                        //业主上传拨打电话截图
                        imageUploadLayout.visibility = View.VISIBLE
                    } else {
                        //隐藏
                        imageUploadLayout.visibility = View.GONE
                    }
                    ReportClient.saveCVPush(TAG, "type_click", mapOf("typeIndex" to "$selectedIndex"))
                }
            })
            flexbox_items.addView(view)
        }
    }

    override fun onBackPressed() {
        // Posts false so listeners know that no cancel happened before the page closes.
        EventBus.getDefault().post(CancelOrderRefreshEvent(false))
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventAdsClose(event: AdsCloseEvent) {
        EventBus.getDefault().post(CancelOrderRefreshEvent(false))
        finish()
    }

    @NeedsPermission
    fun pickImages() {
        ImagePicker.build {
            // This request code must match the 0x99 branch in onActivityResult, or the picked
            // images are never added.
            reqCode = 0x99
            selectCount = uploadView.getRemainingCount()
            needCrop = false
            activity = this@OrderCancelActivity
        }.open()
    }

    @OnShowRationale
    fun showPermissionRationale(request: PermissionRequest) {
        Toast.makeText(this, "使用相册和拍照需要相机权限，否则无法正常使用！", Toast.LENGTH_SHORT).show()
        // Shows the explanation and then continues the request at once, without waiting for the
        // user.
        request.proceed()
    }

    @OnPermissionDenied
    fun onPermissionDenied() {
        // A denial and a "never ask again" both lead to the same settings dialog.
        showPermissionSettingsDialog()
    }

    @OnNeverAskAgain
    fun onPermissionNeverAskAgain() {
        showPermissionSettingsDialog()
    }

    private fun showPermissionSettingsDialog() {
        val commonAlertDialog = CommonAlertDialog(this)
        commonAlertDialog.setTitle("温馨提示")
        commonAlertDialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限，否则将无法拍摄图片！")
        commonAlertDialog.setPositiveButton("去设置", OpenSettingsListener(commonAlertDialog, this))
        commonAlertDialog.setNegativeButton("我知道了", DismissClickListener(commonAlertDialog))
        commonAlertDialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //交给生成的权限分发代码处理
        this@OrderCancelActivity.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0x99 -> {
                // Only the picker's 0x99 result is handled, and images are added only on
                // RESULT_OK; data is assumed non-null in that case.
                if (resultCode == Activity.RESULT_OK) {
                    uploadView.addDatas(ImagePicker.getImages(data!!))
                }
            }
        }
    }

    override fun showError(msg: String) {
        // Dismisses the progress dialog the same way showCancelResult does, then shows the message
        // as a toast while the page stays open for a retry.
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog: CommonProgressDialog? = progressDialog.dialog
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showActionError(msg: String) {
        // Load failures appear in the loading layout, while submit failures go through showError
        // as a toast.
        loadingLayout.showDataLoadFailed(msg)
    }
}
