/*
 * Collects a feedback type, an opinion text, a contact mobile number and up to three uploaded
 * images, then hands them to a presenter for submission. initData asks the presenter for the
 * feedback types, and its callback showFeedbackTypes fills the shared feedbackTypes list and
 * builds one selectable button per type plus the action bar submit button, so nothing can be
 * submitted before the types arrive. Adding an image goes through the generated permission
 * dispatcher to the image picker, whose result comes back in onActivityResult. Submitting runs
 * validateAndSubmit, then submitFeedback, and the presenter's showSubmitResult closes the progress
 * dialog and clears isSubmitting.
 */
package com.cylerio.company.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventRefreshFeedbackRecord
import com.cylerio.company.model.bean.FeedbackType
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_feedback_submit.*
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
import unnamed.CallUtil
import unnamed.FeedbackPresenter2
import unnamed.FeedbackSubmitContract

/**
 * 反馈提交页面
 */
@RuntimePermissions
class FeedbackSubmitActivity : ActionBarActivity(), FeedbackSubmitContract.View2 {

    /**
     * Set in submitFeedback and cleared only in showSubmitResult, so repeated submit taps while a
     * request is pending send nothing.
     */
    private var isSubmitting = false
    private var presenter: FeedbackPresenter2? = null
    /**
     * Caps the image grid and is the denominator of the counter, e.g. two images shows "2/3".
     */
    private val maxImages = 3
    /**
     * Filled only by showFeedbackTypes; each type button's tag is its index in this list.
     */
    private val feedbackTypes = mutableListOf<FeedbackType>()
    /**
     * -1 means no type chosen, and validateAndSubmit refuses to submit until a button click sets
     * it; submitFeedback reads feedbackTypes at this index.
     */
    private var selectedTypeIndex = -1

    companion object {
        /**
         * 跳转到FeedbackSubmitActivity.
         * @param activity 来源activity
         */
        fun start(activity: Activity) {
            activity.startActivity<FeedbackSubmitActivity>()
        }
    }


    override fun getInflateId()=R.layout.activity_feedback_submit

    override val TAG get()="FeedbackSubmitActivity"

    override fun initData() {
        presenter = FeedbackPresenter2(this, this)
        presenter!!.loadFeedbackTypes()
        // The loading state stays until showFeedbackTypes or showError replaces it.
        loadingLayout.showDataLoading()
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.keyboardEnable(true)
        mBaseImmersionBar?.init()
    }


    override fun initView() {
        actionBar.setActionBarTitle("意见反馈")
        // 返回：由标题栏的 context 执行返回
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // Only an Activity context or a framework Fragment receives the back press; any other
            // context makes the tap do nothing.
            val context = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if ((context as Any) is android.app.Fragment) {
                (context as android.app.Fragment).activity?.onBackPressed()
            }
        })

        if (App.instance.isLogin) {
            if (!App.instance.user?.mobile.isNullOrEmpty()){
                var s = App.instance.user?.mobile.toString()
                if (CallUtil.isMobileNumber(s)) {
                    // Keeps the first and last three characters and puts five asterisks between,
                    // e.g. 13812345678 becomes 138*****678.
                    s = s.substring(0, 3) + "*****" + s.substring(s.length - 3, s.length)
                }
                et_contact_information.setText(s)
                // The field is locked because it shows only the masked number; both
                // validateAndSubmit and submitFeedback use the stored mobile instead.
                et_contact_information.isEnabled = false
            }
        }

        imageGridView.maxSize = maxImages
        // The dispatcher calls needCamera only once CAMERA is granted, otherwise one of the
        // rationale, denied or never-ask handlers below runs.
        imageGridView.mAdapter.onAddClick = { FeedbackSubmitActivityPermissionsDispatcher.needCameraWithPermissionCheck(this@FeedbackSubmitActivity) }
        imageGridView.onCloseClickListener = {
            // 更新计数
            val size = imageGridView.getUrls().size
            feedback_img_count.text = "$size/$maxImages"
        }
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    fun needCamera() {
        ImagePicker.build {
            // Must match the request code that onActivityResult checks.
            reqCode = 153
            // The picker only allows as many images as the grid has free slots, so the grid stays
            // within maxImages.
            selectCount = imageGridView.getRemainingCount()
            needCrop = false
            activity = this@FeedbackSubmitActivity
        }.open()
    }

    /**
     * 当引导用户授权相机权限时，这个方法优先执行。
     * @param request 权限请求
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun onCameraRationale(request: PermissionRequest) {
        toast("使用相册和拍照需要相机权限，否则无法正常使用！")
        // Continues to the system permission prompt right after the toast.
        request.proceed()
    }

    /**
     * 当拒绝授权权限时，这个方法优先执行。
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        showSettingsDialog()
    }

    /**
     * 当选择不再提醒，永久拒绝授权权限时，这个方法优先执行。
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAskAgain() {
        showSettingsDialog()
    }

    /**
     * 显示权限申请弹框
     */
    private fun showSettingsDialog() {
        val dialog = CommonAlertDialog(this, false)
        dialog.setTitle("温馨提示")
        dialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限，否则将无法拍摄图片！")
        dialog.setPositiveButton("去设置", View.OnClickListener {
            // Sends the user to the app settings screen so the permission can be granted there.
            AppSettings.openForResult(this@FeedbackSubmitActivity, 152)
            dialog.dismiss()
        })
        dialog.setNegativeButton("我知道了", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The generated dispatcher routes the result to needCamera or to the denied or never-ask
        // handler.
        FeedbackSubmitActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * 校验并提交
     */
    private fun validateAndSubmit() {

        var contactInfo = et_contact_information.text.toString()
        // For a logged-in user with a stored mobile, that mobile replaces the field text, because the field holds
        // the masked form, which would fail the mobile number check below.
        if (App.instance.isLogin && !App.instance.user?.mobile.isNullOrEmpty()) {
            contactInfo = App.instance.user?.mobile.toString()
        }

        // 检查反馈类型
        if (selectedTypeIndex < 0) {
            toast("请选择反馈问题类型")
            return
        }
        // 检查反馈内容
        val opinion = et_opinion.text.trim().toString()
        // Trimming rejects whitespace-only text, though submitFeedback sends the untrimmed text.
        if (opinion.isEmpty()) {
            toast("请填写意见")
            return
        }
        // 检查联系方式
        val contactInfo_ = contactInfo.trim()
        if (contactInfo_.isEmpty()) {
            toast("请填写联系方式")
            return
        }
        // 检查手机号是否有效
        if (!CallUtil.isMobileNumber(contactInfo)) {
            toast("手机号码不正确")
            return
        }
        // 检查图片是否上传完成
        if (imageGridView.isUploading()) {
            toast("图片正在上传，请稍后提交")
            return
        }
        // 全部通过，提交反馈
        submitFeedback()
    }

    /**
     * 提交意见反馈
     */
    private fun submitFeedback() {
        if (isSubmitting) return
        isSubmitting = true

        val type = feedbackTypes[selectedTypeIndex]
        // Same stored-mobile substitution as in validateAndSubmit.
        var contactInfo = et_contact_information.text.toString()
        if (App.instance.isLogin && !App.instance.user?.mobile.isNullOrEmpty()){
            contactInfo = App.instance.user?.mobile.toString()
        }

        // 图片逗号分隔
        var aPath = ""
        // Joins URLs with commas, e.g. ["a", "b"] gives "a,b", and no images gives "".
        imageGridView.getUrls().forEach {
            if (aPath.isEmpty()) {
                aPath = it
            } else {
                aPath += ",$it"
            }
        }
        val fm = supportFragmentManager
        try {
            val dbDialog = progressDialog
            dbDialog.setMessage("提交中...")
            // The dialog is shown only when fragment state is not saved. If a fragment under the
            // tag is already added but its dialog is hidden, it is shown again; if it is already
            // showing, nothing happens. Any exception is swallowed so the request is still sent.
            val fragment = fm.findFragmentByTag("progress_dialog_tag")
            var isStateSave = fm.isStateSaved
            if (!isStateSave) {
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    val dialog = (fragment as? DialogFragment)?.dialog
                    if (dialog != null && !dialog.isShowing) {
                        progressDialog.show(fm, "progress_dialog_tag")
                    }
                } else {
                    progressDialog.show(fm, "progress_dialog_tag")
                }
            }

        } catch (e: Exception) {
        }


        // 提交反馈
        presenter?.submitFeedback(
                contactInfo = contactInfo,
                opinion = et_opinion.text.toString(),
                aPath = aPath,
                type = type.id ?: "0",
                shop_id = App.instance.user?.shop_id.toString()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 153
                && resultCode == Activity.RESULT_OK) {
            // Only reached on RESULT_OK from the picker request, where data is expected to hold
            // the chosen images; the counter is then refreshed.
            imageGridView.addDatas(ImagePicker.getImages(data!!))
            // 更新计数
            val size = imageGridView.getUrls().size
            feedback_img_count.text = "$size/$maxImages"
        }
    }

    /**
     * 填充类型按钮
     */
    private fun populateTypeButtons() {
        val typeCount = feedbackTypes.size
        for (i in 0 until typeCount) {
            val type = feedbackTypes[i]
            // Inflated without a parent, so layout params come from addView on the flexbox.
            val typeButton = LayoutInflater.from(this).inflate(R.layout.item_order_appeal_type, null)

            val tv_tag = typeButton.findViewById<TextView>(R.id.tv_tag)
            tv_tag.text = type.name
            // The index stored here is read back in the click handler to set selectedTypeIndex.
            typeButton.tag = i
            typeButton.setOnClickListener {
                if (it == null) return@setOnClickListener
                // 取消上次选择项
                val oldSelectedView = flexbox_layout.getChildAt(selectedTypeIndex)
                oldSelectedView?.isSelected = false
                // 选择当前项
                it.isSelected = true
                selectedTypeIndex = it.tag as Int

                // Reports the chosen index as a click event.
                ReportClient.saveCVPush(TAG, "type_click", mapOf("index" to selectedTypeIndex.toString()))
            }
            flexbox_layout.addView(typeButton)
        }

        // 右侧按钮
        actionBar.mImgBtnRight.visibility = View.GONE
        actionBar.mTxtBtnRight.visibility = View.VISIBLE
        actionBar.mTxtBtnRight.run {
            text = "提交"
            setTextColor(Color.parseColor("#666666"))
            textSize = 16f
            setOnClickListener {
                // 验证并提交
                ReportClient.saveCVPush(TAG, "setRightTxtBtn")
                validateAndSubmit()
            }
        }
    }

    override fun showFeedbackTypes(list: List<FeedbackType>) {
        loadingLayout.showDataLoadSuccess()
        // Appends to the list, so the tags set in populateTypeButtons index into it.
        feedbackTypes.addAll(list)
        populateTypeButtons()
    }

    override fun showSubmitResult(success: Boolean, msg: String) {

        try {
            // The dialog is dismissed only if it is showing. dismissAllowingStateLoss is used when
            // state is saved, because a plain dismiss then is not allowed; exceptions are
            // swallowed so the result is still handled.
            if (progressDialog != null&&progressDialog.dialog!=null) {
                val dbDialog = progressDialog.dialog!!
                if (dbDialog.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }

        // Cleared on both outcomes so a failed submission can be retried.
        isSubmitting = false

        if (success) {
            toast("谢谢您！您的意见是小惠前进的动力~")
            // Logged-in users get a refresh event for feedback records and are taken to the record
            // screen; the screen finishes in either case.
            if (App.instance.isLogin) {
                EventBus.getDefault().post(EventRefreshFeedbackRecord())
                FeedbackRecordActivity.start(this)
            }
            finish()
        } else {
            toast(msg)
        }
    }


    override fun showError(msg: String) {
        // Replaces the loading state with the failure message.
        loadingLayout.showDataLoadFailed(msg)
    }

}
