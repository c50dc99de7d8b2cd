/*
 * Checks the version screen: it shows the app's version, and its check button sends that version,
 * with the site and phone, to the update endpoint. With the default backend answer the check ends
 * in a toast saying the app is current. With an answer naming a newer version, the update dialog's
 * version line and description are shown instead.
 */
package com.cylerio.company.activity

import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** 应用升级 (VersionInfoActivity): the app's version and the update check. */
class VersionJobTest : JobTest() {

    private val fixApp = "hz/common/AppUpdate/fixApp.do"
    private val version = "3.6.0.0" // the manifest's versionName

    @Test
    fun itShowsTheVersionAndTheCheckSendsItThenAnswersItIsTheLatest() {
        val screen = host.open(VersionInfoActivity::class.java)
        assertTrue(host.screenTexts(screen).toString(), host.screenTexts(screen).contains(version))
        host.tap(screen, R.id.btn_check)
        val sent = host.sent(fixApp).single().fields
        // The request must carry site id 1, the running version and the signed-in phone number;
        // they are compared as one list so a failure shows all three.
        assertEquals(listOf("1", version, "13800000000"), listOf(sent["site_id"], sent["version"], sent["phone"]))
        assertEquals("当前为最新版本", host.toast())
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialog() {
        // This answer replaces the default for fixApp.do in this test only, offering version 3.7.0
        // with a description.
        PhoneHost.backend.answer(fixApp, """{"code":0,"status":200,"msg":"","notice":"","data":""" +
                """{"version":"3.7.0","desc":"Faster order lists","is_update":"2","is_fore":"1","down_type":"1","down_url":""}}""")
        val screen = host.open(VersionInfoActivity::class.java)
        host.tap(screen, R.id.btn_check)
        val texts = host.screenTexts(screen)
        // The dialog prefixes the offered version with 版本号 v, so 3.7.0 is expected as 版本号 v3.7.0.
        assertTrue(texts.toString(), texts.containsAll(listOf("版本号 v3.7.0", "Faster order lists")))
    }
}
