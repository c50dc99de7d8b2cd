/*
 * Collects stage-acceptance photos and a note for one order node, then submits them through the
 * presenter. initView reads the order and node from the launch intent and wires the submit button
 * and the image grid. Tapping the grid's add tile goes through the generated permissions
 * dispatcher to openCamera, and picked images come back in onActivityResult. The presenter reports
 * back through showEmpty on success or showError on failure, and each of these dismisses the
 * progress dialog shown at submit time.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_acceptance_submit.*

import org.greenrobot.eventbus.EventBus

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

import unnamed.AcceptancePresenter
import unnamed.AcceptanceSubmitActivityPermissionsDispatcher
import unnamed.AppSettings
import unnamed.OrderActionContract
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import permissions.dispatcher.PermissionRequest

/**
 * 阶段验收提交
 */
@RuntimePermissions
class AcceptanceSubmitActivity : ActionBarActivity(), OrderActionContract.View2 {

    /**
     * The extra keys "orderId" and "nodeId" must match the keys that initView reads.
     */
    companion object Launcher {
        fun start(act: Activity, orderId: String, nodeId: Int) {
            act.startActivity<AcceptanceSubmitActivity>(
                    "orderId" to orderId, "nodeId" to nodeId)
        }
    }

    private var orderId = ""
    private var nodeId = 0
    /**
     * Lazy, so the presenter is only built when the first submit is confirmed; the activity serves
     * as both its context and its view.
     */
    private val mPresenter: OrderActionContract.Callback2 by lazy { AcceptancePresenter(this, this) }

    override fun getInflateId(): Int {
        return R.layout.activity_acceptance_submit
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // init is called after keyboardEnable so that this setting is part of the bar
        // configuration it applies.
        mBaseImmersionBar?.keyboardEnable(true)
        mBaseImmersionBar?.init()
    }

    override fun initData() {}

    override fun initView() {
        orderId = intent.getStringExtra("orderId")
        nodeId = intent.getIntExtra("nodeId", 0)
        // With a blank order ID, the activity finishes before any listener is set up.
        if (orderId.isBlank()) {
            toast("无效订单")
            finish()
            return
        }
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // The action bar may be hosted by an activity or by a fragment
            val host: Any = actionBar.context
            if (host is Activity) {
                host.onBackPressed()
            } else if (host is android.app.Fragment) {
                host.activity?.onBackPressed()
            }
        })
        // Nodes 1 to 5 get their own stage titles; 0 (the default when the extra is absent) or any
        // other value gets the generic title.
        val title = when (nodeId) {
            1 -> "开工阶段验收"
            2 -> "水电阶段验收"
            3 -> "泥木阶段验收"
            4 -> "油漆阶段验收"
            5 -> "竣工阶段验收"
            else -> "阶段验收"
        }
        actionBar.setActionBarTitle(title)

        nextBtn.setOnClickListener {
            val note = noteEt.text.toString()
            val urls = imgUploadView.getUrls()
            // The checks run in this order: photos chosen, uploads finished, note filled. Only the
            // first failing check shows a toast.
            if (urls.isEmpty()) {
                toast("请选择验收图片")
                return@setOnClickListener
            }
            if (imgUploadView.isUploading()) {
                toast("图片正在上传中，请稍后...")
                return@setOnClickListener
            }
            if (note.isBlank()) {
                toast("请填写备注信息")
                return@setOnClickListener
            }
            // Nothing is sent unless the user confirms, since the report cannot be edited after
            // submission.
            val dialog = CommonAlertDialog(this)
            dialog.setTitle("提示")
            dialog.setMessage("确认提交本阶段的验收报告至业主？\n提交后不可修改")
            dialog.setPositiveButton("确认", View.OnClickListener {
                this@AcceptanceSubmitActivity.showProgress(supportFragmentManager, "正在加载...")
                // The uploaded URLs are sent as one JSON array string, for example ["u1","u2"].
                val json = Gson().toJson(urls)
                mPresenter.onActionResult(orderId, nodeId, note, json)
                dialog.dismiss()
            })
            dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }

        // The grid allows up to 20 images shown four per row, and the add tile always goes through
        // the camera permission check.
        imgUploadView.maxSize = 20
        imgUploadView.setSpanCount(4)
        imgUploadView.mAdapter.onAddClick = {
            AcceptanceSubmitActivityPermissionsDispatcher.openCameraWithPermissionCheck(this)
        }
    }


    /**
     * Runs only once CAMERA is granted. selectCount caps picking at the remaining slots, so with 5
     * of 20 already chosen, up to 15 more can be picked.
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    fun openCamera() {
        ImagePicker.build {
            reqCode = 153
            selectCount = imgUploadView.getRemainingCount()
            needCrop = false
            activity = this@AcceptanceSubmitActivity
        }.open()
    }

    @OnShowRationale(android.Manifest.permission.CAMERA)
    fun showRationale(request: PermissionRequest) {
        toast("使用相册和拍照需要相机权限，否则无法正常使用！")
        // Proceeds immediately after the toast, so the system permission prompt is shown again.
        request.proceed()
    }

    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        showPermissionSettingsDialog()
    }

    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAsk() {
        showPermissionSettingsDialog()
    }

    /**
     * Shown for both an ordinary denial and a never-ask-again denial. It opens the settings screen
     * with request code 152, which onActivityResult does not handle.
     */
    private fun showPermissionSettingsDialog() {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限，否则将无法拍摄图片！")
        dialog.setPositiveButton("去设置", View.OnClickListener {
            AppSettings.openForResult(this, 152)
            dialog.dismiss()
        })
        dialog.setNegativeButton("我知道了", View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets the generated dispatcher call openCamera or one of the denial
        // handlers.
        AcceptanceSubmitActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picker results for request code 153 that carry data add images to the
        // grid.
        if (requestCode == 153 && resultCode == Activity.RESULT_OK && data != null) {
            imgUploadView.addDatas(ImagePicker.getImages(data))
        }
    }

    /**
     * The success callback posts an OrderStatusChangeEvent(2) before closing this screen.
     */
    override fun showEmpty() {
        dismissProgress()
        EventBus.getDefault().post(OrderStatusChangeEvent(2))
        toast("提交验收成功")
        finish()
    }

    /**
     * On failure the screen stays open, so the user can submit again.
     */
    override fun showError(msg: String) {
        dismissProgress()
        toast(msg)
    }

}
