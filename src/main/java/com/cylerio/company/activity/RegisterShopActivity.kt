/*
 * A shop registration screen: the user enters a company name, an area, a contact and a phone, gets
 * an SMS or voice code, and submits. Input goes to RegisterPresenter, and results come back
 * through the RegisterContract.RegisterView callbacks below. The site list and the real-time order
 * arrive separately, and each arrival recomputes the selected site, so their order does not
 * matter. A 60-second timer locks the code button after a code is sent, and the invite flipper
 * runs only while it is on screen and the activity is started. initView must run before initData
 * and onDestroy, because mPresenter and countDownTimer are created there.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.support.v4.app.DialogFragment
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.BuildConfig
import com.cylerio.company.R
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.RegisterSite
import com.cylerio.company.model.bean.RegisterSubmitResult
import com.cylerio.company.model.bean.ShopInviteSelfItem
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_shop_register2.*

import org.jetbrains.anko.toast

import unnamed.ActivityLauncher
import unnamed.CallUtil
import com.gyf.barlibrary.OnKeyboardListener
import unnamed.RegisterContract
import unnamed.RegisterPresenter
import com.gyf.barlibrary.ImmersionBar

class RegisterShopActivity : ActionBarActivity(), RegisterContract.RegisterView {

    /**
     * Created at the end of initView and cancelled in onDestroy, so it must not be read before
     * initView.
     */
    private lateinit var countDownTimer: CountDownTimer
    private var counting = false
    private lateinit var mPresenter: RegisterPresenter
    /**
     * Built in setupAreaPicker; it has no options until showRegisterSites passes the site names.
     */
    private var areaPicker: OptionsPickerView<String>? = null
    private var sites: List<RegisterSite>? = null

    private val countDownMillis = 60000L
    private val tickMillis = 1000L

    /**
     * Id of the chosen site; it stays null until a pick or a match. The code-request and submit
     * paths send "1" when it is null.
     */
    private var siteId: String? = null
    private var realTimeOrder: RealTimeOrder? = null
    /**
     * Index into sites of the current choice, where -1 means none; it is used to preselect the
     * picker row.
     */
    private var selectedIndex = -1

    override fun getInflateId(): Int = R.layout.activity_shop_register2

    override fun initView() {
        actionBar.setActionBarTitle("免费领取接单资格")
        // The back button reads this action bar's context and calls onBackPressed on it through
        // BackNavigator.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this, BackNavigator))
        setupAreaPicker()
        ImmersionBar.with(this).keyboardEnable(true, 18).setOnKeyboardListener(object : OnKeyboardListener {
            override fun onKeyboardChange(visible: Boolean, height: Int) {
                // Posting defers the scroll until after layout, so that the bottom of the input
                // block lines up with the bottom of the scroll view; for example, with the input
                // bottom at 1500 and a scroll height of 900, it scrolls to y=600.
                if (visible) {
                    sv_layout.post(object : Runnable {
                        override fun run() {
                            sv_layout.smoothScrollTo(0, ctl_input_layout.bottom - sv_layout.height)
                        }
                    })
                }
            }
        })
        mPresenter = RegisterPresenter(this, this)
        sv_layout.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                view: NestedScrollView?,
                i1: Int,
                i2: Int,
                i3: Int,
                i4: Int
            ) {
                val scrollY = view?.scrollY ?: 0

                // With vf_list.bottom at 300, scrollY 320 stops flipping and scrollY 200 resumes
                // it; a missing flipper counts as bottom 0, so flipping always stops.
                if (scrollY >= vf_list?.bottom ?: 0) {
                    stopFlippingIfRunning()
                } else {
                    resumeFlipping()
                }
            }
        })
        tv_area.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ReportClient.saveCVPush(TAG, "site_click")
                hideSoftInput(this@RegisterShopActivity, v)
                // Does nothing if the picker was never built; otherwise it restores the last
                // chosen row before showing.
                areaPicker?.let {
                    if (selectedIndex >= 0) {
                        it.setSelectOptions(selectedIndex)
                    }
                    it.show()
                }
            }
        })
        // beforeTextChanged fires on every edit, so each keystroke sends one report; the watchers
        // only report and do not validate.
        ae_shopname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                ReportClient.saveCVPush(TAG, "shopname_input")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        ae_contact.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                ReportClient.saveCVPush(TAG, "contact_input")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                ReportClient.saveCVPush(TAG, "code_input")

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                ReportClient.saveCVPush(TAG, "et_usermobile")

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The code button is enabled only for a non-blank number that passes
                // CallUtil.isValidPhone, and emptying the number also clears the typed code.
                if (s.isNullOrBlank()) {
                    tv_get_sms_code.isEnabled = false
                } else {
                    tv_get_sms_code.isEnabled = CallUtil.isValidPhone(s.toString())
                }
                if (s == null || s.length == 0) {
                    et_code.setText("")
                }
            }
        })
        tv_get_sms_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ReportClient.saveCVPush(TAG, "get_sms_code")
                hideSoftInput(this@RegisterShopActivity, v)
                val shopName = ae_shopname.text.toString()
                val address = tv_area.text.toString()
                val contact = ae_contact.text.toString()
                val telephone = et_username.text.toString()
                // Checks run in this order, and only the first failure shows a toast; for example,
                // an empty name hides any phone error.
                when {
                    shopName.isEmpty() -> toast("请输入公司名称")
                    address.isEmpty() -> toast("请选择所在地")
                    contact.isEmpty() -> toast("请输入联系人")
                    telephone.isEmpty() -> toast("请输入手机号")
                    !CallUtil.isValidPhone(telephone) -> toast("请输入正确的手机号码")
                    else -> {
                        // Stays unclickable until showRegisterError or showResetError restores it,
                        // which blocks repeat requests while one is pending.
                        tv_get_sms_code.isClickable = false
                        mPresenter.sendLoginCode(et_username.text.toString())
                        mPresenter.saveShopInfo(telephone, contact, siteId ?: "1", shopName)

                    }
                }
            }
        })
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ReportClient.saveCVPush(TAG, "submit_click")
                submitRegistration(v)
            }
        })

        tv_voice_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReportClient.saveCVPush(TAG, "voice_code")

                val telephone = et_username.text.toString()
                // Only the phone is checked here; the call is requested only after the user
                // confirms in the dialog.
                if (!CallUtil.isValidPhone(telephone)) {
                    toast("请输入正确的手机号码")
                    return
                }
                val dialog = CommonAlertDialog(this@RegisterShopActivity, false)
                dialog.setMessage("惠装机器人小汪将语音播报验证码，请注意接听来电，我们马上为您服务。")
                dialog.setPositiveButton("确定", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        mPresenter.requestCallCode(et_username.text.toString())
                        showLoadingDialog("连接中...")
                    }
                })
                dialog.setNegativeButton("取消", DismissDialogListener(dialog))
                dialog.show()
            }
        })

        // 60000 ms total with 1000 ms ticks: the label shows whole seconds left, so
        // millisUntilFinished 59000 displays 已发送(59). onFinish re-enables the button with the
        // resend text.
        countDownTimer = object : CountDownTimer(countDownMillis, tickMillis) {
            override fun onTick(millisUntilFinished: Long) {
                counting = true
                tv_get_sms_code.text = "已发送(${millisUntilFinished / 1000})"
                tv_get_sms_code.isEnabled = false
            }

            override fun onFinish() {
                counting = false
                tv_get_sms_code.text = "重新发送"
                tv_get_sms_code.isEnabled = true
            }
        }
    }

    fun setupAreaPicker() {
        areaPicker = OptionsPickerBuilder(this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // Records the index, id and name of the chosen row; if sites is still null,
                    // the id becomes "0" and the area text becomes empty.
                    selectedIndex = options1
                    siteId = sites?.get(options1)?.site_id ?: "0"
                    tv_area.text = sites?.get(options1)?.site_name ?: ""
                }
            }
        ).setSubmitText("确定").setCancelText("取消").setTitleText("所在地选择")
            .setSubCalSize(18).setTitleSize(16).setTitleColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#333333"))
            .setCancelColor(Color.parseColor("#333333"))
            .setTitleBgColor(Color.parseColor("#ffffff"))
            .setBgColor(Color.parseColor("#f5f5f5")).setContentTextSize(18).isCenterLabel(false)
            .setCyclic(false, false, false).setSelectOptions(1, 1, 1)
            .setOutSideCancelable(false).isDialog(false).build()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so that they no longer update the button after the activity is
        // destroyed.
        countDownTimer.cancel()
        hideSoftInput(this, ae_shopname)
    }

    override fun initData() {
        loadingLayout.showDataLoadSuccess()
        // The three loads are only started here; each result arrives later through the matching
        // show callback below.
        mPresenter.apply {
            loadSites()
            loadInviteSelfList()
            loadRealTimeOrders()
        }
    }

    private fun submitRegistration(view: View) {
        hideSoftInput(this, view)
        val shopName = ae_shopname.text.toString()
        val address = tv_area.text.toString()
        val contact = ae_contact.text.toString()
        val telephone = et_username.text.toString()
        val code = et_code.text.toString()
        // Same order as the code request, plus a non-empty code; only when all checks pass is the
        // loading dialog shown and registerUser sent.
        when {
            shopName.isEmpty() -> toast("请输入公司名称")
            address.isEmpty() -> toast("请选择所在地")
            contact.isEmpty() -> toast("请输入联系人")
            telephone.isEmpty() -> toast("请输入手机号")
            !CallUtil.isValidPhone(telephone) -> toast("请输入正确的手机号")
            code.isEmpty() -> toast("请输入验证码")
            else -> {
                showLoadingDialog("正在加载...")
                mPresenter.registerUser(telephone, code, contact, siteId ?: "1", shopName)

            }
        }
    }

    private fun showLoadingDialog(message: String) {
        val fragmentManager = supportFragmentManager
        try {
            progressDialog.setMessage(message)
            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Showing after the state is saved would fail, so the dialog is then silently skipped.
            if (!fragmentManager.isStateSaved) {
                // 已添加的进度框只在其对话框未显示时再次显示
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    // An existing tagged fragment without a dialog, or with one already showing,
                    // leads to a return without showing again.
                    val dialog = (fragment as? DialogFragment)?.dialog ?: return
                    if (dialog.isShowing) return
                }
                progressDialog.show(fragmentManager, "progress_dialog_tag")
            }
        } catch (e: Exception) {
        }
    }

    private fun dismissLoadingDialog() {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    // After the state is saved, a plain dismiss is not allowed, so the state-loss
                    // variant is used.
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Despite its name, this handles the code-sent path: release builds show a fixed sent message
     * and other builds show the code text. It then starts the countdown and reveals the code field
     * and the voice option.
     */
    override fun showRegisterError(code: String) {
        if (BuildConfig.BUILD_TYPE == "release") {
            toast("验证码发送成功，请查收")
        } else {
            toast(code)
        }
        countDownTimer.start()
        tv_get_sms_code.isClickable = true
        et_code.visibility = View.VISIBLE
        tv_voice_code.visibility = View.VISIBLE
        et_code.requestFocus()
    }

    override fun showResetError(msg: String) {
        // Re-allows the code button, which was made unclickable when the request was sent.
        tv_get_sms_code.isClickable = true
        toast(msg)
    }

    /**
     * Reached after a voice-code request: it closes the "连接中..." dialog opened in the confirm
     * handler and reveals the code input.
     */
    override fun onRegisterReset() {
        dismissLoadingDialog()
        et_code.visibility = View.VISIBLE
        tv_voice_code.visibility = View.VISIBLE
        et_code.requestFocus()
    }

    /**
     * Closes this screen before launching the success screen, so back does not return to the form.
     */
    override fun showRegisterResult(result: RegisterSubmitResult) {
        dismissLoadingDialog()
        finish()
        RegisterSuccessActivity.start(this)
    }

    override fun showCheckError(msg: String) {
        dismissLoadingDialog()
        toast(msg)
    }

    override fun showRegisterSites(sites: List<RegisterSite>) {
        this.sites = sites
        loadingLayout.showDataLoadSuccess()
        val options = this.sites?.map { it.site_name }
        areaPicker?.setPicker(options)
        // Sites may arrive after the real-time order, so the match is redone here; nothing changes
        // while the index is -1.
        selectedIndex = findCurrentSiteIndex()
        if (selectedIndex >= 0) {
            siteId = this.sites?.get(selectedIndex)?.site_id
            tv_area?.text = this.sites?.get(selectedIndex)?.site_name ?: "城市"
        }
    }

    override fun showSubmitError(msg: String) {
        dismissLoadingDialog()
        // Replaces the screen content with the failed state carrying the message.
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun showRealTimeOrder(data: RealTimeOrder) {
        realTimeOrder = data
        tv_tel_notify.visibility = View.GONE
        upgradeVipBtn.visibility = View.GONE
        // The title uses the order's site name, and the match against sites is redone in case the
        // list came first.
        realTimeTitleTv.text = "${data.siteName}实时订单，系统智能派发"
        realTimeOrderLayout.setList(data.list.toMutableList())
        selectedIndex = findCurrentSiteIndex()
        if (selectedIndex >= 0) {
            siteId = sites?.get(selectedIndex)?.site_id
            tv_area?.text = sites?.get(selectedIndex)?.site_name ?: "城市"
        }
    }

    override fun showSiteError(msg: String) {
        realTimeOrderLayout.visibility = View.GONE
        toast(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun showSelfInviteItems(list: List<ShopInviteSelfItem>?) {
        // A null or empty list hides the flipper. Otherwise each item becomes one centered row
        // added after any existing children, and flipping starts.
        if (list.isNullOrEmpty()) {
            vf_list.visibility = View.GONE
        } else {
            vf_list.apply {
                visibility = View.VISIBLE
                setInAnimation(this@RegisterShopActivity, R.anim.push_up_in)
                setOutAnimation(this@RegisterShopActivity, R.anim.push_up_out)
            }
            list.forEachIndexed { _, shopInviteSelfItem ->
                val convertView =
                    layoutInflater.inflate(R.layout.item_shop_invite_self, null)
                convertView.apply {
                    findViewById<TextView>(R.id.tv_name).text = shopInviteSelfItem.shop_name
                    findViewById<TextView>(R.id.tv_status).text =
                        "${shopInviteSelfItem.allot_text}   ${shopInviteSelfItem.add_time}"
                }
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER
                vf_list.addView(convertView, lp)
            }
            vf_list.startFlipping()
        }
    }

    override fun showNetworkError(msg: String) {
        vf_list.visibility = View.GONE
    }

    public override fun onStop() {
        // Pausing on stop and resuming on restart keeps the flipper from animating while the
        // screen is not visible.
        stopFlippingIfRunning()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        resumeFlipping()
    }

    private fun resumeFlipping() {
        // Flipping resumes only when rows exist and it is not already running; a missing flipper
        // counts as zero rows.
        if (vf_list?.childCount ?: 0 > 0) {
            if (!vf_list.isFlipping) vf_list.startFlipping()
        }
    }


    private fun stopFlippingIfRunning() {
        if (vf_list?.isFlipping == true) vf_list.stopFlipping()
    }

    /**
     * Returns -1 until both the order and the sites are known, then the index of the first site
     * whose name equals the order's site name, or 0 if none match. For example, sites A, B, C with
     * order site B give 1, and D gives 0.
     */
    private fun findCurrentSiteIndex(): Int {
        // 未获取到当前城市或城市列表时返回 -1
        if (realTimeOrder == null || sites == null) return -1

        sites?.forEachIndexed { index, site ->
            if (realTimeOrder!!.siteName == site.site_name) return index
        }
        // 未找到该城市时默认第一个
        return 0
    }


    companion object {

        /**
         * Launches this screen from the given activity with an empty argument array.
         */
        @JvmStatic
        fun start(activity: Activity) {
            ActivityLauncher.launch(activity, RegisterShopActivity::class.java, arrayOf())
        }
    }

}
