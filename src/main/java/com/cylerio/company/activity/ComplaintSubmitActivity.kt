/*
 * Collects a complaint about the manager passed in the "operator" extra: optional reason tags, a
 * written opinion and up to three images, which are then sent through OrderCancelPresenter.
 * initView reads the extra and wires the text counter and image grid, and initData asks the
 * presenter for the reason types. The presenter answers through showCancelTypes, which builds the
 * tags and installs the submit button, or through showActionError. Submitting runs
 * validateAndSubmit, then submitComplaint, then presenter.submit, and the reply arrives in
 * finishAction or showError; both clear the submitting flag. Camera access goes through the
 * PermissionsDispatcher annotations before the picker opens.
 */
package com.cylerio.company.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.OperationManager
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_complaint_submit.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions
import unnamed.ActivityLauncher
import unnamed.OrderCancelPresenter
import unnamed.OrderCancelView
import permissions.dispatcher.PermissionRequest

@RuntimePermissions
class ComplaintSubmitActivity : ActionBarActivity(), OrderCancelView {

    /**
     * Set in initView from the intent; type 2 picks one manager label for the title and success
     * message, and any other value picks the other.
     */
    private var operationManager: OperationManager? = null
    private var presenter: OrderCancelPresenter? = null
    /**
     * Caps the image grid and is the denominator of the image counter, e.g. "2/3".
     */
    private val maxImageCount = 3
    private val typeList = ArrayList<OrderCancelType>()
    /**
     * Holds positions into typeList, in the order they were tapped, not type ids; they become ids
     * only in submitComplaint.
     */
    private val selectedIndexes = ArrayList<Int>()
    /**
     * Blocks a second request while one is in flight; only finishAction and showError reset it.
     */
    private var submitting: Boolean = false

    override fun initData() {
        presenter = OrderCancelPresenter(this, this)
        loadingLayout.showDataLoading()
        // If operationManager is null, the argument is the string "null".
        presenter!!.loadCancelTypes(operationManager?.type.toString())
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    override fun initView() {
        operationManager = intent.getParcelableExtra<OperationManager>("operator")
        // Without the extra the screen closes, and return skips the view setup that would
        // otherwise use it.
        if (operationManager == null) {
            Toast.makeText(this, "投诉源不存在", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        actionBar.setActionBarTitle("投诉" + (if (operationManager?.type == 2) "招商" else "运营") + "经理")
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray, BackButtonListener(this, ActionBarBackHandler))
        et_opinion.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 500, e.g. 12 characters give "12/500"; a null
                // Editable gives "null/500".
                tv_complaint_text_count.text = s?.length.toString() + "/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        imageGridView.maxSize = maxImageCount
        // The add tile goes through the permission check rather than calling openImagePicker
        // directly.
        imageGridView.mAdapter.onAddClick = {
            openImagePickerWithPermissionCheck()
        }
        // Refreshes the counter after an image is removed.
        imageGridView.onCloseClickListener = {
            feedback_img_count.text = "${imageGridView.getUrls().size}/$maxImageCount"
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun openImagePicker() {
        ImagePicker.build {
            // Must match the request code handled in onActivityResult, or the picked images are
            // never added.
            reqCode = 153
            // Asks for only as many images as the grid reports it can still take.
            selectCount = imageGridView.getRemainingCount()
            needCrop = false
            activity = this@ComplaintSubmitActivity
        }.open()
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun onCameraRationale(request: PermissionRequest) {
        Toast.makeText(this, "使用相册和拍照需要相机权限，否则无法正常使用！", Toast.LENGTH_SHORT).show()
        // Continues the system request after the toast, so the rationale never stops the flow by
        // itself.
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

    private fun showPermissionSettingsDialog() {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限，否则将无法拍摄图片！")
        dialog.setPositiveButton("去设置", SettingsClickListener(dialog, this))
        dialog.setNegativeButton("我知道了", DismissClickListener(dialog))
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher helper, which calls openImagePicker or
        // one of the denial handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun validateAndSubmit() {
        // A reason is required only when types were loaded; an empty type list skips this check.
        if (typeList.isNotEmpty() && selectedIndexes.size <= 0) {
            Toast.makeText(this, "请选择投诉原因", Toast.LENGTH_SHORT).show()
            return
        }
        // Trimmed only for the emptiness check; submitComplaint sends the untrimmed text.
        val opinion = et_opinion.text.toString().trim()
        if (opinion.isEmpty()) {
            Toast.makeText(this, "请填写意见", Toast.LENGTH_SHORT).show()
            return
        }
        // Submitting mid-upload would send only the URLs that have already finished.
        if (imageGridView.isUploading()) {
            Toast.makeText(this, "图片正在上传，请稍后提交", Toast.LENGTH_SHORT).show()
            return
        }
        submitComplaint()
    }

    private fun submitComplaint() {
        if (submitting) {
            return
        }
        // Set before any UI work, so a quick second tap returns at the guard above.
        submitting = true
        val fragmentManager = supportFragmentManager
        try {
            progressDialog.setMessage("提交中...")
            val df = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Showing a DialogFragment after state is saved throws, so the dialog is skipped then.
            // If a fragment with this tag already exists, it is shown again only when its dialog
            // is not showing, which avoids adding it twice. Any exception is swallowed so the
            // request is still sent.
            if (!fragmentManager.isStateSaved) {
                if (df != null && (df.isAdded || df.isRemoving || df.isVisible)) {
                    (df as? DialogFragment)?.dialog?.run {
                        if (!isShowing) {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } else {
                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }
        // Joins the URLs with commas, e.g. ["a", "b"] gives "a,b"; no images give "".
        var picUrls = ""
        imageGridView.getUrls().forEach {
            if (picUrls.isEmpty()) {
                picUrls = it
            } else {
                picUrls += ",$it"
            }
        }
        // Turns the selected positions into ids in tap order, e.g. positions [2, 0] give "id of
        // 2,id of 0"; no selection gives "".
        val sb = StringBuilder("")
        selectedIndexes.forEachIndexed { index, i ->
            sb.append(typeList[i].id)
            if (index < selectedIndexes.size - 1) {
                sb.append(",")
            }
        }
        // A missing inner_uid is sent as an empty string.
        presenter?.submit(1, operationManager?.inner_uid ?: "", et_opinion.text.toString(), picUrls, sb.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            153 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Assumes a RESULT_OK reply always carries data; a null Intent would throw
                    // here.
                    imageGridView.addDatas(ImagePicker.getImages(data!!))
                    feedback_img_count.text = "${imageGridView.getUrls().size}/$maxImageCount"
                }
            }
        }
    }

    private fun populateTypeOptions() {
        for (i in 0 until typeList.size) {
            val bean = typeList[i]
            // One tag view per type; view.tag stores the position that the click handler reads
            // back.
            val view = LayoutInflater.from(this).inflate(R.layout.item_order_appeal_type, null)
            view.findViewById<TextView>(R.id.tv_tag).text = bean.name
            view.tag = i
            view.setOnClickListener {
                if (it == null) return@setOnClickListener
                val index = it.tag as Int
                // Toggles membership; remove here removes the Int value, not the element at that
                // position.
                if (selectedIndexes.contains(index)) {
                    selectedIndexes.remove(index)
                    it.isSelected = false
                } else {
                    selectedIndexes.add(index)
                    it.isSelected = true
                }
                ReportClient.saveCVPush(TAG, "type_click", mapOf(
                        "index" to selectedIndexes.toString()
                ))
            }
            flexbox_layout.addView(view)
        }
    }

    /**
     * Closes the progress dialog, using the state-loss variant when state is already saved so that
     * it does not throw. It then shows a dialog that cannot be cancelled, whose only button closes
     * this screen.
     */
    override fun finishAction() {
        try {
            if (progressDialog?.dialog?.isShowing == true) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        val dialog = CommonAlertDialog(this)
        dialog.setCancelable(false)
        dialog.setTitle("提交成功")
        dialog.setMessage("投诉已提交成功，乐居绝不容忍" +
                "${if (operationManager?.type == 2) "招商" else "运营"}经理对商家有任何的怠慢，您的投诉内容乐居会进一步核实，核实成功后将严厉处罚相关人员！")
        dialog.closeCancelBtn()
        dialog.setPositiveButton("知道了", DismissFinishListener(dialog, this))
        dialog.show()
        submitting = false
    }

    /**
     * Closes the progress dialog the same way as finishAction, then resets submitting so the user
     * can try again.
     */
    override fun showError(msg: String) {
        try {
            if (progressDialog?.dialog?.isShowing == true) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        submitting = false
    }

    override fun showCancelTypes(list: List<OrderCancelType>) {
        loadingLayout.showDataLoadSuccess()
        // With no types the reason section is hidden, and validateAndSubmit no longer requires a
        // selection.
        if (list.isEmpty()) {
            problem_title_tv?.visibility = View.GONE
            flexbox_layout?.visibility = View.GONE
        } else {
            problem_title_tv?.visibility = View.VISIBLE
            flexbox_layout?.visibility = View.VISIBLE
            // Appends rather than replaces, so the tag positions follow the order of this list.
            typeList.addAll(list)
            populateTypeOptions()
        }
        // In this class the submit button is installed only here, so it appears only after the
        // types load successfully.
        actionBar.mImgBtnRight.visibility = View.GONE
        actionBar.mTxtBtnRight.visibility = View.VISIBLE
        actionBar.mTxtBtnRight.apply {
            text = "提交"
            setTextColor(Color.parseColor("#666666"))
            textSize = 16f
            setOnClickListener {
                ReportClient.saveCVPush(TAG, "setRightTxtBtn")
                validateAndSubmit()
            }
        }
    }

    override fun showActionError(msg: String) {
        // A load failure shows in loadingLayout, and no submit button is added.
        loadingLayout.showDataLoadFailed(msg)
    }

    companion object {
        fun start(activity: Activity, operator: OperationManager) {
            // Uses the same "operator" key that initView reads.
            ActivityLauncher.startActivity(activity, ComplaintSubmitActivity::class.java, arrayOf("operator" to operator))
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_complaint_submit
    }

    override val TAG: String get() {
        return "ComplaintSubmitActivity"
    }
}
