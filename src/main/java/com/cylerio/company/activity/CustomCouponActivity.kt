/*
 * Collects a title and body for a custom shop offer and submits them through the presenter. When
 * the passed ShopActive has a non-zero status, the form is prefilled from it. Submitting shows a
 * progress dialog, and the presenter then calls back either showSuccess or showError. showSuccess
 * returns RESULT_OK and closes the page, while showError keeps the page open so the user can try
 * again. Callers open the page through start, which supplies the ShopActive extra and the request
 * code the result comes back under.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopActive
import com.cylerio.company.model.bean.ShopActiveAdd
import kotlinx.android.synthetic.main.activity_custom_coupon.*
import unnamed.ActivityLauncher
import unnamed.CustomCouponPresenter
import unnamed.ShopActivityContract

/**
 * 文件描述：自定义优惠活动页面
 */
class CustomCouponActivity : ActionBarActivity(), ShopActivityContract.View2{

    /**
     * Built on first use, which is the first submit; the activity is passed as both arguments.
     */
    private val mPresenter: CustomCouponPresenter by lazy {
        CustomCouponPresenter(this,this)
    }

    override fun getInflateId(): Int = R.layout.activity_custom_coupon

    private var shopActive : ShopActive ?= null

    override fun initView() {
        // A missing extra falls back to an empty ShopActive, so shopActive is non-null from here
        // on.
        shopActive = intent.getParcelableExtra<ShopActive>("shopActive") ?: ShopActive()
        actionBar.setLeftImgBtn(R.drawable.ic_back_gray, SaveBackClickListener(this) { onBackPressed() })
        actionBar.setActionBarTitle("自定义优惠")
        btnSave.setOnClickListener{
            submitForm()
        }
        shopActive?.apply {
            // Only a non-zero status prefills the form, and the cursor is then placed after the
            // existing title.
            if(status != 0){
                edtTitle.setText(info)
                edtTitle.setSelection(edtTitle.text.length)
                edtContent.setText(content)
            }
        }
    }

    override fun initData() {
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Keyboard handling is enabled on the bar that super set up, and init is called again so
        // the change takes effect.
        mBaseImmersionBar?.keyboardEnable(true)
        mBaseImmersionBar?.init()
    }

    private fun submitForm() {
        val title = edtTitle.text.toString()
        // toString never yields null here, so only an empty string is rejected; a title of a
        // single space passes.
        if(title.isNullOrEmpty()){
            Toast.makeText(this,"请输入标题",Toast.LENGTH_SHORT).show()
            return
        }
        val content = edtContent.text.toString()
        if(content.isNullOrEmpty()){
            Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show()
            return
        }
        // Always sent with status 1, whatever the incoming status was; the dialog is shown after
        // the request is dispatched and is hidden by either callback.
        mPresenter.addShopActive(ShopActiveAdd(status = 1, info = title, content = content))
        progressDialog.safeShow(supportFragmentManager)
    }

    override fun showSuccess() {
        progressDialog.safeDismiss()
        Toast.makeText(this,"自定义优惠设置成功",Toast.LENGTH_SHORT).show()
        // RESULT_OK lets the caller started through start refresh its offer list.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(msg: String) {
        // Unlike showSuccess, the page and its input stay as they are so the user can resubmit.
        progressDialog.safeDismiss()
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun start(act: Activity, shopActive : ShopActive, requestCode: Int) {
            ActivityLauncher.startActivityForResult(act, CustomCouponActivity::class.java, requestCode, arrayOf("shopActive" to shopActive))
        }
    }

    /**
     * Passes the action bar's context to the action; the lambda given in initView ignores it and
     * calls onBackPressed.
     */
    class SaveBackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {

        override fun onClick(v: View) = action(bar.actionBar.context)
    }
}
