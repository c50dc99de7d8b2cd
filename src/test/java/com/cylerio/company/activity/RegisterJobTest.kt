/*
 * Checks the registration form while signed out. A missing company name is refused before any
 * request. A filled form sends basicInfo.do once, closes and opens the success screen. The city
 * field is filled on open from backend data, and its site_id goes out with the form.
 */
package com.cylerio.company.activity

import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Registration, signed out (免费领取接单资格, from the tabs' join_member): the form's check, the submit, the success screen. */
class RegisterJobTest : JobTest(signedIn = false) {

    private val basicInfo = "shopapi/enter/FillInInfo/basicInfo.do"

    @Test
    fun anEmptyShopNameIsRefusedAndNothingSent() {
        val register = host.open(RegisterShopActivity::class.java)
        host.type(register, R.id.ae_contact, "Wang Fang")
        host.type(register, R.id.et_username, "13912345678")
        host.tap(register, R.id.submit)
        // Contact and phone are filled, so this refusal is for the company name alone.
        assertEquals("请输入公司名称", host.toast())
        assertTrue(host.sent(basicInfo).isEmpty())
    }

    @Test
    fun aFilledFormSendsItsFieldsWithTheCityOfTheRealTimeOrdersThenShowsSuccess() {
        val register = host.open(RegisterShopActivity::class.java)
        // getSiteAllotOrder's site_name picks Hangzhou (site_id 3) of getSites' list
        assertEquals("Hangzhou", register.findViewById<TextView>(R.id.tv_area).text.toString())
        host.type(register, R.id.ae_shopname, "Blue Oak Interiors")
        host.type(register, R.id.ae_contact, "Wang Fang")
        host.type(register, R.id.et_username, "13912345678")
        // Asks for the SMS code first; the code typed afterwards is sent as the code field.
        host.tap(register, R.id.tv_get_sms_code)
        host.type(register, R.id.et_code, "8642")
        host.tap(register, R.id.submit)

        val form = mapOf("mobile" to "13912345678", "code" to "8642", "applyer_name" to "Wang Fang",
                "site_id" to "3", "company_name" to "Blue Oak Interiors")
        // Only these keys are compared, so the common fields and any others are ignored.
        assertEquals(form, host.sent(basicInfo).single().fields.filterKeys { it in form })
        assertTrue(register.isFinishing)
        // follow returns the success screen that the closing form started.
        val success = host.follow()
        assertEquals(RegisterSuccessActivity::class.java, success.javaClass)
        assertTrue(host.screenTexts(success).toString(), host.screenTexts(success).contains("注册成功"))
    }
}
