/*
 * Covers the web screens. The H5 test screen hands a typed address to WebActivity, and the ad
 * screen either opens its jump page or closes when it has none. WebActivity's JavaScript bridge
 * answers user-info, page-switch and back calls. The bridge is fetched from the Robolectric shadow
 * of the web view, so its methods are called directly as a page script would call them, and the
 * shadow records the last url loaded and the last script evaluated. Bridge calls whose results are
 * read back are followed by host.settle before the check.
 */
package com.cylerio.company.activity

import android.view.View
import android.webkit.WebView
import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import unnamed.JsBridge

/** Web pages: the H5 test screen, the ad screen, WebActivity and the page's bridge (JsBridge). */
class WebJobTest : JobTest() {

    /**
     * Reads the shadow of the layout's webView, where Robolectric records loaded urls, evaluated
     * scripts and registered JavaScript interfaces.
     */
    private fun WebActivity.web(): ShadowWebView = shadowOf(findViewById<WebView>(R.id.webView))

    @Test
    fun theH5TestScreenOpensTheAddressTypedWithoutTitleBar() {
        val test = host.open(H5TestActivity::class.java)
        host.type(test, R.id.address, "https://h.example/js-test.html")
        host.tap(test, R.id.btnGo)
        val page = host.follow() as WebActivity
        assertEquals("https://h.example/js-test.html", page.web().lastLoadedUrl)
        // A page opened from the test screen is expected without its title bar, which is checked
        // as actionBar having GONE visibility.
        assertEquals(View.GONE, page.actionBar.visibility)
    }

    @Test
    fun anAdOpensItsJumpPageAndOneWithoutJumpClosesAtOnce() {
        val image = "android.resource://com.cylerio.company/mipmap/ic_launcher"
        // These are the extras the ad screen is given; the image is the app's own launcher icon as
        // an android.resource uri.
        val ad = host.open(H5AdsActivity::class.java, "imgUrl" to image, "jumpUrl" to "https://h.example/ad.html",
                "isToProductDetails" to false, "radioOfWidth" to 0.8f, "from" to "home")
        assertTrue(!ad.isFinishing)
        host.tap(ad, R.id.adsIv)
        // Tapping the picture both starts the jump page and finishes the ad screen.
        assertTrue(ad.isFinishing)
        val page = host.follow() as WebActivity
        assertEquals("https://h.example/ad.html", page.web().lastLoadedUrl)

        val noJump = host.open(H5AdsActivity::class.java, "imgUrl" to image, "jumpUrl" to "",
                "isToProductDetails" to false, "radioOfWidth" to 0.8f, "from" to "home")
        // With an empty jumpUrl the ad screen is expected to be finishing right after it opens,
        // before any tap.
        assertTrue(noJump.isFinishing)
    }

    @Test
    fun thePageBridgeGivesTheUserOpensScreensAndCloses() {
        val page = host.open(WebActivity::class.java, WebActivity.EXTRA_URL to "https://h.example/bridge.html",
                WebActivity.EXTRA_TITLE to "Bridge", WebActivity.EXTRA_HIDE_TITLE to false, WebActivity.EXTRA_RELOAD to false) as WebActivity
        assertEquals("https://h.example/bridge.html", page.web().lastLoadedUrl)
        assertTrue(host.screenTexts(page).contains("Bridge"))
        val bridge = page.web().getJavascriptInterface("HZ_SHOP_JSSDK") as JsBridge

        // The argument is JSON naming the page function to call back. The reply is expected as a
        // javascript: url calling onUser with the user as a JSON object holding the name and
        // shop_id 1201.
        bridge.UserInfo("""{"methods":"onUser"}""")
        host.settle(page)
        val js = page.web().lastEvaluatedJavascript
        assertTrue(js, js.startsWith("javascript:onUser({") && "\"name\":\"Li Ming\"" in js && "\"shop_id\":1201" in js)

        // PageSwitch picks its target from type: 0 opens another WebActivity with the given url
        // and title, while 8 opens the feedback screen.
        bridge.PageSwitch("""{"type":"0","url":"https://h.example/next.html","title":"Next"}""")
        val next = host.started()!!
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertEquals("https://h.example/next.html", next.getStringExtra(WebActivity.EXTRA_URL))
        assertEquals("Next", next.getStringExtra(WebActivity.EXTRA_TITLE))
        bridge.PageSwitch("""{"type":"8"}""")
        assertEquals(FeedbackSubmitActivity::class.java.name, host.started()!!.component!!.className)

        // Back names a callback just as UserInfo does, but the only check here is that the page is
        // finishing once settled.
        bridge.Back("""{"methods":"onBack"}""")
        host.settle(page)
        assertTrue(page.isFinishing)
    }
}
