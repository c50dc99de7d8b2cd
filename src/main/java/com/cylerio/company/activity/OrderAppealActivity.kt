/*
 * Lets the user file an appeal for one order: they pick a cause from a row of chips, write a
 * description, may attach screenshots, and submit. Causes come from the launch intent, read in
 * initView; if there are none, initData asks the presenter to load them. The presenter answers
 * through the view callbacks: showAppealCheck or showActionError for loading, and finishLoad or
 * showError for submission. The selectedIndex field is an index into both the causes list and the
 * children of flexbox_items. Camera and storage permissions are routed through
 * PermissionsDispatcher before the image picker opens.
 */
package com.cylerio.company.activity

import android.Manifest
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventRefreshOrder
import com.cylerio.company.model.bean.OrderAppealCause
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_order_appeal.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

import unnamed.OrderAppealCheckContract
import unnamed.OrderAppealPresenter
import unnamed.AppSettings
import unnamed.pickImageWithPermissionCheck
import unnamed.onRequestPermissionsResult

/**
 * PermissionsDispatcher generates pickImageWithPermissionCheck and the two-argument
 * onRequestPermissionsResult from the annotated methods below.
 */
@RuntimePermissions
class OrderAppealActivity : ActionBarActivity(), View.OnClickListener,
        OrderAppealCheckContract.OrderAppealView {

    /**
     * Stays empty when the intent carries no order id; it is sent to the presenter and to the
     * detail screen.
     */
    private var orderId: String = ""

    /**
     * Chip views are added in list order, so cause i is child i of flexbox_items while
     * renderCauses has run once on an empty container.
     */
    private var causes: MutableList<OrderAppealCause> = ArrayList()

    /**
     * -1 means no cause is chosen yet; onClick refuses to submit in that state.
     */
    private var selectedIndex: Int = -1

    /**
     * Created in initData, which dereferences it with !!; onClick uses a safe call.
     */
    private var presenter: OrderAppealPresenter? = null

    companion object Launcher {
        /**
         * With the default empty alist, the new screen loads the causes itself.
         */
        fun start(activity: Activity, order_id: String, alist: List<OrderAppealCause> =
                emptyList()) {
            activity.startActivity<OrderAppealActivity>(
                    "order_id" to order_id,
                    "alist" to alist)
        }
    }

    override fun getInflateId(): Int = R.layout.activity_order_appeal

    /**
     * Relies on initView having already copied any intent causes. If there are none, it shows the
     * loading state and waits for showAppealCheck or showActionError.
     */
    override fun initData() {
        presenter = OrderAppealPresenter(this, this)
        if (causes.size > 0) {
            renderCauses()
        } else {
            loadingLayout.showDataLoading()
            presenter!!.loadAppealCause(orderId)
        }
    }

    /**
     * Appends one chip per cause without clearing flexbox_items first.
     */
    fun renderCauses() {
        for (i in 0..causes.size - 1) {
            val item = causes[i]
            val view = LayoutInflater.from(this).inflate(
                    R.layout.item_order_appeal_type, null)
            val tv_tag = view.findViewById<TextView>(R.id.tv_tag)
            tv_tag.text = item.name
            // The tag carries the cause index to the shared click handler, e.g. the third chip
            // gets tag 2.
            view.tag = i
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (v == null) {
                        return
                    }
                    // getChildAt returns null for -1, so the first click has no previous chip to
                    // deselect.
                    val lastView = flexbox_items.getChildAt(selectedIndex)
                    lastView?.isSelected = false
                    v.isSelected = true
                    selectedIndex = v.tag as Int
                    // A cause whose slave_extended is "1" shows the upload area, and submission
                    // then requires at least one image.
                    if (causes[selectedIndex].slave_extended == "1") {
                        imageUploadLayout.visibility = View.VISIBLE
                    } else {
                        imageUploadLayout.visibility = View.GONE
                    }
                    ReportClient.saveCVPush(TAG, "type_click", mapOf(
                            "typeIndex" to selectedIndex.toString()
                    ))
                }
            })
            flexbox_items.addView(view)
        }
    }

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray,
                BackClickListener(this, onBack = { ctx ->
                    if (ctx is Activity) ctx.onBackPressed()
                    else if ((ctx as Any) is Fragment)
                        (ctx as Any as Fragment).activity?.onBackPressed()
                }))
        actionBar.setActionBarTitle("我要申诉")
        // getStringExtra returns null when the extra is absent, so it falls back to the empty
        // string.
        orderId = intent.getStringExtra("order_id") ?: ""
        // Only a non-empty list is copied, which leaves initData to fetch causes when the caller
        // passed none.
        val alist = intent.getParcelableArrayListExtra<OrderAppealCause>("alist")
        if (alist != null && alist.size > 0) {
            causes.addAll(alist)
        }
        submit_appeal.setOnClickListener(this)
        // Up to 9 images, shown 4 per row; the add tile goes through the generated permission
        // check before pickImage runs.
        uploadView.maxSize = 9
        uploadView.setSpanCount(4)
        uploadView.mAdapter.onAddClick = {
            pickImageWithPermissionCheck()
        }
    }

    /**
     * Called only once all three permissions are granted, through the generated wrapper.
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun pickImage() {
        ImagePicker.build {
            // request code checked again in onActivityResult
            reqCode = 153
            // Limits the picker to what uploadView reports it can still accept.
            selectCount = uploadView.getRemainingCount()
            needCrop = false
            activity = this@OrderAppealActivity
        }.open()
    }

    @OnShowRationale(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Shows the explanation as a toast and continues straight to the system prompt without waiting
     * for the user.
     */
    fun showCameraRationale(request: PermissionRequest) {
        Toast.makeText(this, "使用相册和拍照需要相机权限，否则无法正常使用！", Toast.LENGTH_SHORT).show()
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Denial and never-ask-again both lead to the same settings dialog.
     */
    fun onCameraPermissionDenied() {
        showPermissionDialog()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onCameraPermissionNeverAskAgain() {
        showPermissionDialog()
    }

    private fun showPermissionDialog() {
        val confirmDialog = CommonAlertDialog(this)
        confirmDialog.setTitle("温馨提示")
        confirmDialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限，否则将无法拍摄图片！")
        confirmDialog.setPositiveButton("去设置", GoSettingsClickListener(confirmDialog, this))
        confirmDialog.setNegativeButton("我知道了", CancelClickListener(confirmDialog))
        confirmDialog.show()
    }

    /**
     * Opens the app settings with request code 152; onActivityResult reacts only to 153, so
     * returning from settings does nothing here.
     */
    private class GoSettingsClickListener(private val dialog: CommonAlertDialog,
                                          private val activity: OrderAppealActivity)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            // opens the system settings so the user can grant the permission
            AppSettings.openForResult(activity, 152)
            dialog.dismiss()
        }
    }

    private class CancelClickListener(val dialog: CommonAlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Checks run in this order: a cause is chosen, the description is non-empty, no upload is in
     * progress, and images are present when the cause requires them. Each failure shows a toast
     * and stops. The submit_appeal report is sent on every submit click, whatever the outcome.
     */
    override fun onClick(v: View?) {
        if (v == submit_appeal) {
            if (selectedIndex < 0) {
                Toast.makeText(this, "请选择申诉原因", Toast.LENGTH_SHORT).show()
            } else if (et_cause.text.toString().isEmpty()) {
                Toast.makeText(this, "请填写问题描述", Toast.LENGTH_SHORT).show()
            } else if (uploadView.isUploading()) {
                Toast.makeText(this, "图片正在上传，请稍后提交", Toast.LENGTH_SHORT).show()
            } else {
                val selectCause = causes[selectedIndex]
                if (selectCause.slave_extended == "1" && uploadView.getUrls().isEmpty()) {
                    Toast.makeText(this, "请上传每天3次连续三天的拨打记录截图(9条记录)", Toast.LENGTH_SHORT).show()
                } else {
                    val fragmentManager = supportFragmentManager
                    try {
                        progressDialog.setMessage("正在加载...")
                        val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                        // Showing a fragment after its state is saved throws, so the dialog is
                        // skipped in that case. If a fragment with this tag is already attached,
                        // it is shown again only when its dialog exists and is hidden, which
                        // avoids adding it twice.
                        if (!fragmentManager.isStateSaved) {
                            if (fragment != null
                                    && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                val dialogFragment = fragment as? DialogFragment
                                if (dialogFragment != null) {
                                    val dialog = dialogFragment.dialog
                                    if (dialog != null && !dialog.isShowing) {
                                        progressDialog.show(fragmentManager, "progress_dialog_tag")
                                    }
                                }
                            } else {
                                progressDialog.show(fragmentManager, "progress_dialog_tag")
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Stays empty unless the cause requires images; then it holds the uploaded
                    // URLs as a JSON array.
                    var imageUrls = ""
                    if (selectCause.slave_extended == "1") {
                        imageUrls = Gson().toJson(uploadView.getUrls())
                    }
                    // A success reaches finishLoad and a failure reaches showError.
                    presenter?.submitAppeal(orderId, selectCause.name, selectCause.id,
                            et_cause.text.toString(), imageUrls)
                }
            }
            ReportClient.saveCVPush(TAG, "submit_appeal")
        }
    }

    /**
     * Takes the context from the IActionBar's action bar view and hands it to the onBack lambda.
     */
    class BackClickListener(private val actionBar: IActionBar,
                            private val onBack: (Context) -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            val context = actionBar.actionBar.context
            this.onBack(context)
        }
    }

    /**
     * Called after a successful submit. It dismisses the progress dialog, using
     * dismissAllowingStateLoss when state is already saved, then opens the detail screen and
     * finishes this one.
     */
    override fun finishLoad() {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        OrderAppealDetailActivity.start(this, orderId)
        finish()
    }

    /**
     * An empty or null list leaves the screen with no chips, even though loading is marked as
     * successful.
     */
    override fun showAppealCheck(detail: OrderAppealCheck) {
        loadingLayout.showDataLoadSuccess()
        if (detail.list != null && detail.list.size > 0) {
            causes.addAll(detail.list)
            renderCauses()
        }
    }

    /**
     * Forwards results to the generated dispatcher so the annotated permission methods get called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unrelated result is ignored. Only the picker's 153 request with RESULT_OK
        // adds images.
        if (requestCode == 153 && resultCode == Activity.RESULT_OK) {
            uploadView.addDatas(ImagePicker.getImages(data!!))
        }
    }

    override fun onDestroy() {
        // Posts a refresh event on every destruction, including leaving without submitting.
        EventBus.getDefault().post(EventRefreshOrder())
        super.onDestroy()
    }

    /**
     * Reports a failed submission. It closes the progress dialog the same way finishLoad does but
     * keeps the screen open, so the user can retry.
     */
    override fun showError(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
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

    /**
     * Reports a failed cause load by replacing the loading state with the message.
     */
    override fun showActionError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }
}
