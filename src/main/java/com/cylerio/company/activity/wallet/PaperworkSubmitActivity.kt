/*
 * Collects three document images for a bank-card change request and submits them with bank details
 * supplied by the launcher. The launch helper packs the bank fields into intent extras, and
 * initView reads them back and wires up three single-image upload grids. Each grid's add button
 * passes a camera permission check before opening the image picker. Each grid has its own request
 * code, so onActivityResult routes picked images back to the grid that asked for them. Once every
 * grid reports an uploaded URL, submit shows a progress dialog and hands everything to the
 * presenter, whose callbacks close the dialog and either move on or show an error.
 */
package com.cylerio.company.activity.wallet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.BankInfo
import com.cylerio.company.model.bean.BankInfoSubmit
import unnamed.ShopAuditPresenter
import com.cylerio.company.widget.ImageGridUploadView

import kotlinx.android.synthetic.main.activity_paperwork_submit.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

import unnamed.AppSettings
import unnamed.ShopAuditContract.ShopAuditView
import unnamed.appendWithSpan
import unnamed.needCameraWithPermissionCheck
import unnamed.onRequestPermissionsResult

/**
 * PermissionsDispatcher generates needCameraWithPermissionCheck and the onRequestPermissionsResult
 * extension used below from this annotation, so the annotated methods must stay non-private.
 */
@RuntimePermissions
class PaperworkSubmitActivity : ActionBarActivity(), ShopAuditView {

    /**
     * Request code for the picker that serves the first grid; the three codes must stay distinct
     * because onActivityResult uses them to choose which grid receives the images.
     */
    private val requestCode1 = 151

    private val requestCode2 = 152

    private val requestCode3 = 153

    /**
     * A value of 1 selects one pair of second and third documents for the titles and toasts; any
     * other value selects the other pair. In submit, only 1 or 2 decides which presenter arguments
     * receive path2 and path3.
     */
    private var paperType = 1

    private var accountName = ""
    private var bankCity = ""
    private var childBankName = ""
    private var bankNo = ""
    private var moduleUrl = ""

    /**
     * Built lazily, so the presenter is only created on the first submit, once the activity is
     * fully set up.
     */
    private val mPresenter: ShopAuditPresenter by lazy {
        ShopAuditPresenter(this, this)
    }

    /**
     * Selected bank from the launcher; if it is null, the bank ID and name are sent as empty
     * strings.
     */
    private var bankInfo: BankInfo? = null

    companion object Launcher {
        /**
         * Every argument becomes an extra under a string key, and initView must read the same keys
         * back.
         */
        fun launch(act: Activity,
                   type: Int,
                   accountName: String,
                   selectBankInfo: BankInfo,
                   childBankName: String,
                   bankNo: String,
                   moduleUrl: String,
                   bankCity: String) {
            act.startActivity<PaperworkSubmitActivity>(
                    "type" to type,
                    "accountName" to accountName,
                    "bankCity" to bankCity,
                    "selectBankInfo" to selectBankInfo,
                    "childBankName" to childBankName,
                    "bankNo" to bankNo,
                    "moduleUrl" to moduleUrl
            )
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // A missing extra yields getIntExtra's default of 1, while a null intent yields 0.
        paperType = intent?.getIntExtra("type", 1) ?: 0
        bankInfo = intent?.getParcelableExtra("selectBankInfo")
        accountName = intent?.getStringExtra("accountName") ?: ""
        bankCity = intent?.getStringExtra("bankCity") ?: ""
        childBankName = intent?.getStringExtra("childBankName") ?: ""
        bankNo = intent?.getStringExtra("bankNo") ?: ""
        moduleUrl = intent?.getStringExtra("moduleUrl") ?: ""
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // Go back from whatever hosts the action bar
            val host: Any = actionBar.context
            if (host is Activity) {
                host.onBackPressed()
            } else if (host is android.app.Fragment) {
                host.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("修改银行卡")
        // Capping each grid at one image means getUrl later gives exactly one path per document.
        val uploadView1 = imageUploadView1 as ImageGridUploadView
        uploadView1.maxSize = 1
        val uploadView2 = imageUploadView2 as ImageGridUploadView
        uploadView2.maxSize = 1
        val uploadView3 = imageUploadView3 as ImageGridUploadView
        uploadView3.maxSize = 1
        // The generated check calls needCamera with this same view once the camera permission is
        // held, or routes to the rationale and denial handlers otherwise.
        uploadView1.mAdapter.onAddClick = {
            needCameraWithPermissionCheck(uploadView1)
        }
        uploadView2.mAdapter.onAddClick = {
            needCameraWithPermissionCheck(uploadView2)
        }
        uploadView3.mAdapter.onAddClick = {
            needCameraWithPermissionCheck(uploadView3)
        }
        (titleTv1 as TextView).text = SpannableStringBuilder().apply {
            append("上传营业执照")
            appendWithSpan("（原件或复印件加盖公章）", ForegroundColorSpan(resources.getColor(R.color.color_666666)))
        }
        (titleTv2 as TextView).text = SpannableStringBuilder().apply {
            // These titles follow paperType so they match the document names used in the toasts in
            // submit.
            if (paperType == 1) {
                append("上传开户许可证")
                appendWithSpan("（原件或复印件加盖公章）", ForegroundColorSpan(resources.getColor(R.color.color_666666)))
            } else {
                append("上传法人身份证")
                appendWithSpan("（复印件加盖公章）", ForegroundColorSpan(resources.getColor(R.color.color_666666)))
            }
        }
        (titleTv3 as TextView).text = SpannableStringBuilder().apply {
            if (paperType == 1) {
                append("上传管理员身份证")
                appendWithSpan("（原件或复印件加盖公章）", ForegroundColorSpan(resources.getColor(R.color.color_666666)))
            } else {
                append("上传授权委托书")
                appendWithSpan("（", ForegroundColorSpan(resources.getColor(R.color.color_666666)))
                // Clickable template link: updateDrawState colours and underlines it, and a tap
                // opens moduleUrl in the image browser as a one-item list starting at index 0.
                appendWithSpan("下载模板", object : ClickableSpan() {

                    override fun updateDrawState(ds: TextPaint?) {
                        super.updateDrawState(ds)
                        ds?.color = resources.getColor(R.color.color_0f81d9)
                        ds?.isUnderlineText = true
                    }

                    override fun onClick(widget: View?) {
                        val images = arrayListOf(ImageBrowse("授权书", "", moduleUrl))
                        ImageBrowseActivity.launcher.start(this@PaperworkSubmitActivity, images, 0)
                    }
                })
                appendWithSpan("打印加盖公章）", ForegroundColorSpan(resources.getColor(R.color.color_666666)))
            }
        }
        (titleTv3 as TextView).movementMethod = LinkMovementMethod.getInstance()
        nextBtn.setOnClickListener { submit() }
    }

    private fun submit() {
        val uploadView1 = imageUploadView1 as ImageGridUploadView
        val uploadView2 = imageUploadView2 as ImageGridUploadView
        val uploadView3 = imageUploadView3 as ImageGridUploadView
        // An empty getUrls list on any grid is treated as an upload still in progress, which
        // triggers the wait toast. The inner checks then catch blank single paths and name the
        // missing document.
        when {
            (!uploadView1.getUrls().isEmpty() && !uploadView2.getUrls().isEmpty() && !uploadView3.getUrls().isEmpty()) -> {
                val path1 = uploadView1.getUrl()
                val path2 = uploadView2.getUrl()
                val path3 = uploadView3.getUrl()
                when {
                    path1.isBlank() -> toast("请上传营业执照")
                    path2.isBlank() -> toast(if (paperType == 1) "请上传开户许可证" else "请上传法人身份证")
                    path3.isBlank() -> toast(if (paperType == 1) "请上传管理员身份证" else "请上传授权委托书")
                    else -> {
                        val fragmentManager = supportFragmentManager
                        // Show the progress dialog unless it is already showing or the state is saved
                        try {
                            progressDialog.setMessage("提交中...")
                            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                            // Showing a DialogFragment after state is saved would throw, so the
                            // dialog is simply not shown then. The surrounding try/catch swallows
                            // other failures, so the presenter call still runs either way.
                            if (!fragmentManager.isStateSaved) {
                                // If a fragment with the tag already exists, the dialog is shown
                                // again only when its dialog exists but is not showing; this
                                // avoids adding the same fragment twice.
                                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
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
                        // path2 and path3 go into the first pair of document slots for type 1 or
                        // the second pair for type 2, and the unused pair is sent empty. For
                        // example, type 2 with paths a, b, c sends a, "", "", b, c.
                        mPresenter.submitAudit2(
                                accountName,
                                bankInfo?.bankID ?: "",
                                bankInfo?.name ?: "",
                                childBankName,
                                bankNo,
                                path1,
                                if (paperType == 1) path2 else "",
                                if (paperType == 1) path3 else "",
                                if (paperType == 2) path2 else "",
                                if (paperType == 2) path3 else "",
                                paperType,
                                bankCity)
                    }
                }
            }
            else -> toast("图片上传中,请稍后...")
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun needCamera(view: ImageGridUploadView) {
        // Any view that is neither the first nor the second grid falls through to the third
        // request code.
        val reqCode = when (view) {
            imageUploadView1 -> requestCode1
            imageUploadView2 -> requestCode2
            else -> requestCode3
        }
        ImagePicker.build {
            this.reqCode = reqCode
            // The picker's count comes from the view's remaining slots, which each view caps
            // at 1 via maxSize.
            selectCount = view.getRemainingCount()
            needCrop = false
            activity = this@PaperworkSubmitActivity
        }.open()
    }

    /**
     * The rationale only shows a toast and then continues straight to the system permission
     * prompt.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun showCameraRationale(request: PermissionRequest) {
        toast("使用相册和拍照需要相机权限，否则无法正常使用！")
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        showPermissionSettingsDialog()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        showPermissionSettingsDialog()
    }

    /**
     * Shared by the denied and never-ask-again handlers. The positive button opens the app
     * settings screen for a result and closes the dialog; the negative button only closes it.
     */
    private fun showPermissionSettingsDialog() {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限，否则将无法拍摄图片！")
        dialog.setPositiveButton("去设置", View.OnClickListener {
            AppSettings.openForResult(this@PaperworkSubmitActivity, requestCode2)
            dialog.dismiss()
        })
        dialog.setNegativeButton("我知道了", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Forwarding to the generated extension is what finally invokes needCamera or the denial
     * callbacks after the system prompt.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picker results carrying data are handled; cancellations and other
        // request codes are ignored. addDatas appends the picked images to the matching grid.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == requestCode1 || requestCode == requestCode2 || requestCode == requestCode3)
                && data != null) {
            when (requestCode) {
                requestCode1 -> {
                    val uploadView1 = imageUploadView1 as ImageGridUploadView
                    uploadView1.addDatas(ImagePicker.getImages(data))
                }
                requestCode2 -> {
                    val uploadView2 = imageUploadView2 as ImageGridUploadView
                    uploadView2.addDatas(ImagePicker.getImages(data))
                }
                else -> {
                    val uploadView3 = imageUploadView3 as ImageGridUploadView
                    uploadView3.addDatas(ImagePicker.getImages(data))
                }
            }
        }
    }

    /**
     * Success callback: closes the progress dialog, using dismissAllowingStateLoss when state is
     * already saved. It then opens BankCardRevisingActivity with paperType and 1, posts
     * BankInfoSubmit on the default EventBus for its subscribers, and finishes this screen.
     */
    override fun onPageRefreshed() {
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved()) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        BankCardRevisingActivity.start(this, paperType, 1)
        EventBus.getDefault().post(BankInfoSubmit())
        finish()
    }

    /**
     * Failure callback: closes the dialog the same way but keeps this screen open and toasts the
     * message, so the user can submit again.
     */
    override fun showPageError(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved()) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        toast(msg)
    }

    /**
     * The synthetic view references used throughout this class (imageUploadView1, titleTv1,
     * nextBtn and so on) belong to this layout.
     */
    override fun getInflateId(): Int {
        return R.layout.activity_paperwork_submit
    }
}
