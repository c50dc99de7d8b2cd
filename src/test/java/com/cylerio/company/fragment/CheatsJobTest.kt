/*
 * Checks the 秘籍 tab of the main screen in two states. Signed in, the tab lists the articles from a
 * replaced two-article answer, and an article opens its url in WebActivity. After going back, the
 * training and exam buttons start their list screens. Signed out, by clearing App.instance.user
 * before launch, the tab offers a login that starts LoginActivity.
 */
package com.cylerio.company.fragment

import android.webkit.WebView
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The 秘籍 tab (CheatsFragment), signed in as the sample shop (not a free shop). */
class CheatsJobTest : JobTest() {

    @Test
    fun itsArticlesShowAndOpenTheirPagesAndItsEntriesOpenTrainingAndExams() {
        // Two articles with urls and no images replace the default answer, so their titles and the
        // page of article 42 can be checked.
        PhoneHost.backend.answer("shopapi/show/Article/getArticleList.do", """{"code":0,"status":200,"msg":"","notice":"",""" +
                """"data":{"total":2,"list":[{"id":"41","ad_name":"Pricing a bathroom","images":[],"url":"https://h.example/a/41.html","view_count":3},""" +
                """{"id":"42","ad_name":"Site visit checklist","images":[],"url":"https://h.example/a/42.html","view_count":5}]}}""")
        val main = host.launch()
        // The tab is chosen by tapping its bottom-bar item on the main screen.
        host.tap(main, R.id.rl_cheats)
        val texts = host.screenTexts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("Pricing a bathroom", "Site visit checklist")))

        host.tap(main, "Site visit checklist")
        val page = host.follow() as WebActivity
        assertEquals("https://h.example/a/42.html", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // host.back returns the activity now in front, which hosts the tab for the next taps.
        val tab = host.back()

        host.tap(tab, R.id.btnShopTrain)
        assertEquals(TrainListActivity::class.java.name, host.started()!!.component!!.className)
        host.tap(tab, R.id.btnShopExam)
        assertEquals(ExamListActivity::class.java.name, host.started()!!.component!!.className)
    }

    @Test
    fun signedOutItOffersTheLoginWhichOpensTheLoginScreen() {
        // Clearing the user before launch makes the app start signed out.
        App.instance.user = null
        val main = host.launch()
        host.tap(main, R.id.rl_cheats)
        host.touch(main, "登录")
        assertEquals(LoginActivity::class.java.name, host.started()!!.component!!.className)
    }
}
