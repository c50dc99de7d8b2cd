/*
 * Drives the signed-out login screens. It checks that a valid phone number and the agreement box
 * gate the code request and the code login. It checks that a good login from the 我的 tab signs the
 * app in and shows the user on the tab it goes back to. It also checks that a login answered 1701
 * leads through the bind-limit screen. Requests are read back per path, so an empty list proves
 * nothing was sent there.
 */
package com.cylerio.company.activity

import android.widget.CheckBox
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Login, signed out: the code request, the phone check, the agreement, and the login from the 我的 tab;
 * the device-limit screens (a login answered 1701).
 */
class LoginJobTest : JobTest(signedIn = false) {

    private val sendCode = "messageapi/common/Common/sendCode.do"
    private val codeLogin = "accountapi/login/index/codeLogin.do"

    @Test
    fun aWrongPhoneIsRefusedAndAGoodOneGetsItsCode() {
        val login = host.open(LoginActivity::class.java)
        // With the phone field still empty, the voice-code button shows the phone message. The
        // seven-digit 1380013 is then refused for the SMS code without any request being sent.
        host.tap(login, R.id.tv_voice_code)
        assertEquals("请输入正确的手机号码", host.toast())
        host.type(login, R.id.et_username, "1380013")
        host.tap(login, R.id.tv_get_sms_code)
        assertTrue(host.sent(sendCode).isEmpty())

        host.type(login, R.id.et_username, "13912345678")
        host.tap(login, R.id.tv_get_sms_code)
        assertEquals("13912345678", host.sent(sendCode).single().fields["mobile"])
    }

    @Test
    fun loginFromTheMyTabNeedsTheAgreementThenShowsTheUser() {
        val main = host.launch()
        host.tap(main, R.id.rl_my)
        host.tap(main, R.id.btnLogin)
        val login = host.follow()
        host.type(login, R.id.et_username, "13800000000")
        host.type(login, R.id.et_code, "2468")
        host.tap(login, R.id.btn_login)
        // Phone and code are filled but the agreement box is unchecked, so nothing is sent.
        // Checking the box in code then lets the same tap send the code.
        assertTrue(host.sent(codeLogin).isEmpty())

        login.findViewById<CheckBox>(R.id.check_agreement).isChecked = true
        host.tap(login, R.id.btn_login)
        assertEquals("2468", host.sent(codeLogin).single().fields["code"])
        assertTrue(login.isFinishing)
        assertTrue(App.instance.isLogin)
        // Going back returns to the 我的 tab, which now shows the user's name and no 登录 text.
        val back = host.back()
        assertTrue(host.screenTexts(back).toString(), host.screenTexts(back).any { "Li Ming" in it })
        assertFalse(host.screenTexts(back).contains("登录"))
    }

    @Test
    fun aLoginAnswered1701OpensTheBindLimitScreenWhoseAgreeStartsANewLogin() {
        // With code 1701 and null data, the login screen finishes without signing in and passes
        // the phone to the bind-limit screen. That screen's agree button starts a new login
        // screen.
        PhoneHost.backend.answer(codeLogin, """{"code":1701,"status":200,"msg":"","notice":"","data":null}""")
        val login = host.open(LoginActivity::class.java)
        host.type(login, R.id.et_username, "13912345678")
        host.type(login, R.id.et_code, "1357")
        login.findViewById<CheckBox>(R.id.check_agreement).isChecked = true
        host.tap(login, R.id.btn_login)
        assertTrue(login.isFinishing)
        assertFalse(App.instance.isLogin)

        val limit = host.follow()
        assertEquals(LoginBindLimitActivity::class.java, limit.javaClass)
        assertEquals("13912345678", limit.intent.getStringExtra("mobile"))
        host.tap(limit, R.id.agree)
        assertTrue(limit.isFinishing)
        assertEquals(LoginActivity::class.java.name, host.started()!!.component!!.className)
    }

    @Test
    fun theBindLimitCancelClosesTheFlowAndTheUnbindScreenOpens() {
        val limit = host.open(LoginBindLimitActivity::class.java, "mobile" to "13912345678")
        host.tap(limit, R.id.cancel)
        assertTrue(limit.isFinishing)
        // Cancel finishes the limit screen and starts nothing else.
        assertNull(host.started())

        val unbind = host.open(LoginUnBindLimitActivity::class.java, "mobile" to "13912345678")
        assertTrue(host.screenTexts(unbind).toString(), host.screenTexts(unbind).contains("获取验证码"))
    }
}
