/*
 * Runs a login screen that signs in with a phone number and a verification code. initView connects
 * the input watchers, the buttons and a 60-second resend countdown. initData creates the presenter
 * that the buttons call, and the presenter reports back through the UserContract.View2 callbacks
 * overridden below. A login request sends the stored binding token with flag 0; if the presenter
 * answers through showSaveError, a confirmation dialog resends the request with flag 1. On
 * success, showUser stores the user, may open the message center, returns RESULT_OK and posts the
 * user on EventBus; a LoginFinish event also closes the screen with RESULT_OK.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.BuildConfig
import com.cylerio.company.R
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.model.bean.LoginFinish
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import unnamed.LoginPresenter
import unnamed.ShopConfig
import unnamed.UserContract
import unnamed.UserInfoStore
import unnamed.isMobileNO

/**
 * 登录界面
 */
class LoginActivity : ActionBarActivity(), UserContract.View2 {

    /**
     * Assigned in initData; the click handlers read it only when tapped, and any access before
     * initData runs throws because it is lateinit.
     */
    private lateinit var mPresenter: LoginPresenter
    /**
     * Built at the end of initView; onDestroy cancels it, so it must already be set by the time
     * the activity is destroyed.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * True while the resend countdown is running: each tick sets it, and finishing clears it.
     */
    private var codeSent = false
    /**
     * Null until the first showSaveError call, which builds the dialog; later calls show the same
     * instance again.
     */
    private var bindDialog: CommonAlertDialog? = null
    /**
     * Read from the launching intent with a default of 0; only the value 1 changes behaviour,
     * opening the message center after login.
     */
    private var successPage: Int = 0
    private val prefKeyMobile: String = "login_mobile"
    /**
     * Sixty seconds in one-second ticks, so the resend label counts down in whole seconds.
     */
    private val totalMillis: Long = 60 * 1000
    private val tickMillis: Long = 1000
    /**
     * Empty until showSaveError stores a token; every later login request sends the most recent
     * value.
     */
    private var bindToken: String = ""

    override fun getInflateId(): Int {
        return R.layout.activity_login
    }

    /**
     * Returns true only when the phone text is non-blank and passes isMobileNO, the code is
     * non-blank and the agreement box is checked; any single failure returns false.
     */
    private fun isFormValid(): Boolean {
        return !(et_username.text.isNullOrBlank() || !et_username.text.toString().isMobileNO()
                || et_code.text.isNullOrBlank() || !check_agreement.isChecked)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        successPage = intent.getIntExtra("successPage", 0)

        actionBar.setActionBarTitle("登录")
        actionBar.setLeftImgBtn(R.drawable.ic_back_gray, BackClickListener(
                this@LoginActivity, {
            this@LoginActivity.setResult(Activity.RESULT_CANCELED)
            this@LoginActivity.finish()
        }))

        // Prefills the number saved on the last login tap. The SMS button state is set directly
        // because the phone watcher is attached afterwards, so this setText does not trigger it.
        val usernameStr = DataManager.getSp().getString(prefKeyMobile, "")
        if (usernameStr != null && usernameStr.isNotEmpty()) {
            et_username.setText(DataManager.getSp().getString(prefKeyMobile, ""))
            tv_get_sms_code.isEnabled = et_username.text.toString().isMobileNO()
            et_username.setSelection(et_username.text.length)
        }

        et_username.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank or null text disables the SMS button; otherwise the button is enabled only
                // for a number that passes isMobileNO.
                if (s.isNullOrBlank()) {
                    tv_get_sms_code.isEnabled = false
                } else {
                    tv_get_sms_code.isEnabled = s.toString().isMobileNO()
                }
                // Clearing the number entirely also clears the code, which fires the code watcher
                // and so disables login.
                if (s == null || s.isEmpty()) {
                    et_code.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The login button is re-evaluated only on code edits and agreement changes, not
                // on phone edits that leave the code in place.
                btn_login.isEnabled = isFormValid()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        check_agreement.setOnCheckedChangeListener { buttonView, isChecked ->
            btn_login.isEnabled = isFormValid()
        }

        tv_service_agreement.setOnClickListener{
            WebActivity.start(this, "https://app.decor.example/payrule.html")
        }

        tv_privacy_agreement.setOnClickListener{
            WebActivity.start(this, "https://img.decor.example/appcache/html/privacy.html")
        }

        // Disables the button's clickability until showError or showActionError restores it, so a
        // second request cannot start while one is pending.
        tv_get_sms_code.setOnClickListener {
            ReportClient.saveCVPush(TAG, "tv_get_sms_code")

            if (!et_username.text.toString().isMobileNO()) {
                Toast.makeText(this@LoginActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            tv_get_sms_code.isClickable = false

            mPresenter.fetchLoginCode(et_username.text.toString())
        }

        // The number is saved before the request, so the next launch prefills it even when this
        // login fails.
        btn_login.setOnClickListener {
            if (!check_agreement.isChecked) {
                Toast.makeText(this@LoginActivity, "必须同意安居服务协议 才可登录", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            ReportClient.saveCVPush(TAG, "btn_login")
            hideSoftInput(this@LoginActivity, it)
            DataManager.getSp().put(prefKeyMobile, et_username.text.toString())
            showProgressDialog()
            mPresenter.userLogin2(et_username.text.toString(), et_code.text.toString(), bindToken, 0)
        }

        // Checks the number first, then asks for confirmation in a dialog; the call-code request
        // and its progress dialog start only on the positive button.
        tv_voice_code.setOnClickListener {
            ReportClient.saveCVPush(TAG, "tv_voice_code")

            if (!et_username.text.toString().isMobileNO()) {
                Toast.makeText(this@LoginActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val voiceDialog = CommonAlertDialog(this@LoginActivity, false)
            voiceDialog.setMessage("安居机器人小汪将语音播报验证码，请注意接听来电，我们马上为您服务。")
            voiceDialog.setPositiveButton("确定", View.OnClickListener {
                voiceDialog.dismiss()
                mPresenter.requestCallCode(et_username.text.toString())
                showProgressDialog("连接中...")
            })
            voiceDialog.setNegativeButton("取消", View.OnClickListener { voiceDialog.dismiss() })
            voiceDialog.show()
        }

        // For example, millisUntilFinished of 45300 gives 45300 / 1000 = 45, shown as "已发送(45)".
        // onFinish re-enables the button with a resend label.
        countDownTimer = object : CountDownTimer(totalMillis, tickMillis) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                codeSent = true
                tv_get_sms_code.text = "已发送(" + millisUntilFinished / 1000 + ")"
                tv_get_sms_code.isEnabled = false
            }

            override fun onFinish() {
                codeSent = false
                tv_get_sms_code.text = "重新发送"
                tv_get_sms_code.isEnabled = true
            }
        }

    }

    override fun initData() {
        mPresenter = LoginPresenter(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread through the registration made in initView; it closes the screen
     * with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: LoginFinish) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Whatever the argument, release builds show a fixed "code sent" toast and other builds show
     * the raw string. Then the countdown starts, clickability is restored, and focus moves to the
     * code field; onTick keeps the button disabled while it runs.
     */
    override fun showError(code: String) {
        if (BuildConfig.BUILD_TYPE == "release") {
            Toast.makeText(this, "验证码发送成功，请查收", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, code, Toast.LENGTH_SHORT).show()
        }
        countDownTimer.start()
        tv_get_sms_code.isClickable = true
        et_code.requestFocus()
    }

    /**
     * Restores clickability without starting the countdown, so the user can request a code again
     * at once.
     */
    override fun showActionError(msg: String) {
        tv_get_sms_code.isClickable = true
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * If the fragment state is already saved, the dialog is closed with dismissAllowingStateLoss,
     * because a plain dismiss after state saving throws; any exception here is swallowed.
     */
    override fun onRefresh() {
        Toast.makeText(this@LoginActivity, "电话拨打中，请注意接听来电", Toast.LENGTH_SHORT).show()
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) if (progressDialog.isStateSaved) {
                progressDialog.dismissAllowingStateLoss()
            } else {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the user globally, tracks it and loads home data before closing the progress dialog
     * and finishing, so these run even if the screen is already going away.
     */
    override fun showUser(user: User) {
        App.instance.user = user
        UserInfoStore.trackUser(user)
        ShopConfig.loadHomeData()
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) if (progressDialog.isStateSaved) {
                progressDialog.dismissAllowingStateLoss()
            } else {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
        }

        // A successPage of 1 opens the message center; any other value just returns to the caller.
        when (successPage){
            1 -> MessageCenterActivity.start(this)
        }
        setResult(Activity.RESULT_OK)
        finish()
        EventBus.getDefault().post(user)
    }

    /**
     * This call means the account needs device binding. The token is stored so later logins send
     * it. The dialog is built once and reused; its positive button reads the latest stored token and
     * resends it with flag 1 to confirm the binding.
     */
    override fun showSaveError(bindToken: String) {
        dismissProgressDialog()
        // The parameter shadows the field, so the this qualifier is what stores it.
        this.bindToken = bindToken
        if (bindDialog == null) {
            bindDialog = CommonAlertDialog(this, false)
            bindDialog?.setCancelable(false)
            bindDialog?.let {
                it.setTitle("您确定将此手机作为唯一登录设备吗？")
                it.setMessage("确定后当前账号将不能在其他手机直接登录")
                it.setNegativeButton("暂不登录", View.OnClickListener {
                    bindDialog?.dismiss()
                })
                it.setPositiveButton("确定", View.OnClickListener {
                    bindDialog?.dismiss()
                    showProgressDialog()
                    mPresenter.userLogin2(et_username.text.toString(), et_code.text.toString(), this@LoginActivity.bindToken, 1)
                })
            }
        }
        bindDialog?.show()
    }

    /**
     * Hands the action bar's context to the callback; the back callback in initView ignores it and
     * finishes with RESULT_CANCELED.
     */
    private class BackClickListener(
            private val actionBar: IActionBar,
            private val callback: (Context) -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            callback(actionBar.actionBar.context)
        }
    }

    companion object {
        /**
         * The successPage extra is read back in initView.
         */
        fun launch(activity: Activity, successPage: Int = 0) {
            activity.startActivity<LoginActivity>("successPage" to successPage)
        }

        @JvmStatic
        fun launchForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult<LoginActivity>(requestCode)
        }
    }

    /**
     * Hands off to LoginBindLimitActivity with the typed number and finishes without setting a
     * result, so the caller receives RESULT_CANCELED.
     */
    override fun finishLoad() {
        dismissProgressDialog()
        LoginBindLimitActivity.launch(this, et_username.text.toString())
        finish()
    }

    /**
     * The keyboard is hidden after super, which may already have started finishing the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideSoftInput(this, et_username)
    }

    private fun showProgressDialog(msg: String = "正在加载...") {
        showProgress(supportFragmentManager, msg)
    }

    private fun dismissProgressDialog() {
        dismissProgress()
    }

    /**
     * Closes any progress dialog before showing the message so it is not left on screen.
     */
    override fun showLoadError(msg: String) {
        dismissProgressDialog()
        Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Handled the same way as showLoadError: closes the progress dialog and shows the message as a
     * toast.
     */
    override fun showDeleteError(msg: String) {
        dismissProgressDialog()
        Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
    }
}
