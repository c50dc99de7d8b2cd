/*
 * Drives the shop profile screens through the shared test host. Each test opens a screen, taps or
 * scrolls it, and checks three things: the texts it shows, the requests it sent to the test
 * backend and the intent it started. The company page, the info screen, the album, the case list
 * and the qualification tabs each end by opening another screen, so most tests finish by reading
 * the last started intent. The browsed helper turns an image-browser intent into its list of urls
 * and its start index, so a whole gallery launch is compared in one assertion. Only the test for a
 * shop without a rank replaces a backend answer; the others use the default sample data.
 */
package com.cylerio.company.activity

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ScrollView
import com.cylerio.company.fragment.ShopLegalPersonInfoFragment
import com.cylerio.company.fragment.ShopQualificationInfoFragment
import com.cylerio.company.fragment.ShopRegInfoFragment
import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import unnamed.JsBridge

/** The shop profile: the company page (H5 and native), its info, album and cases, the ranks, the qualifications. */
class ShopProfileJobTest : JobTest() {

    /** The browser the app asked for: its image urls and the index it opens at. */
    private fun browsed(intent: Intent?): Pair<List<String>, Int> {
        // Fails first if the intent targets any screen other than ImageBrowseActivity, so a wrong
        // destination is reported as such rather than as a cast or missing-extra error further
        // down.
        assertEquals(ImageBrowseActivity::class.java.name, intent!!.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val images = intent.getSerializableExtra("images") as List<ImageBrowse>
        // The default of -1 makes an intent without selectPosition come back as index -1, which no
        // expected pair uses, so a missing index fails the comparison.
        return images.map { it.url } to intent.getIntExtra("selectPosition", -1)
    }

    @Test
    fun shopPreviewLoadsTheCompanyPageWithTheBridgeAndSharesTheFetchedInfo() {
        // The preview screen is expected to load the company's H5 page with company_id 1201 and to
        // register a JsBridge under the interface name the page script calls.
        val page = host.open(CompanyDetailActivityV2::class.java) as CompanyDetailActivityV2
        val web = shadowOf(page.webview)
        assertEquals("https://h.renovation.example/company/detail/index.html?company_id=1201", web.lastLoadedUrl)
        assertTrue(web.getJavascriptInterface("HZ_SHOP_JSSDK") is JsBridge)

        // Sharing takes two taps, the share button and then a target, and only then is getShare
        // asked, with type 1 and type_id set to the company id 1201.
        host.tap(page, R.id.share)
        host.tap(page, R.id.tv_wechat)
        val asked = host.sent("shopapi/index/Share/getShare.do").single().fields
        assertEquals("1" to "1201", asked["type"] to asked["type_id"])
        // The share text reaches the system chooser wrapped as its EXTRA_INTENT, so the test
        // unwraps it before checking the message, which ends with the share link.
        val chooser = host.started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("邀请加入\n一起接单\nhttps://share.example/i", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun companyPageShowsItsSectionsAndItsInfoOpensTheCertificates() {
        val detail = host.open(CompanyDetailActivity::class.java)
        assertShows(host.screenTexts(detail), "Lumen Deco", "12张", "公司地址：8 Elm Rd")
        val scroll = detail.findViewById<ScrollView>(R.id.sc_company_scrollview)
        // Lower sections are scrolled into view before their texts are read: first the project
        // block, then the introduction, each by scrolling to the top of that section's view.
        scroll.scrollTo(0, detail.findViewById<View>(R.id.ll_company_project).top)
        assertShows(host.screenTexts(detail), "设计效果图  （共5套）", "Loft A")
        scroll.scrollTo(0, detail.findViewById<View>(R.id.ll_company_introduce).top)
        assertShows(host.screenTexts(detail), "Since 2009", "展厅 120 ㎡")

        host.tap(detail, R.id.ll_company_and_address_info)
        val info = host.follow()
        assertEquals(CompanyInfoActivity::class.java, info.javaClass)
        assertShows(host.screenTexts(info), "Lumen Deco Ltd", "门店数：3个", "Warm homes")
        val certificates = info.findViewById<AdapterView<*>>(R.id.cer_grid_view)
        // Clicking position 1 of the certificate grid should open the browser on both certificate
        // images at index 1, that is, on the second image.
        certificates.performItemClick(certificates.getChildAt(1), 1, 0)
        assertEquals(listOf("q1.jpg", "q2.jpg") to 1, browsed(host.started()))
    }

    @Test
    fun theHeaderOpensTheAlbumWhoseTabsShowAndPhotosOpenAtTheirIndex() {
        val detail = host.open(CompanyDetailActivity::class.java)
        host.tap(detail, R.id.iv_diary_top_image)
        val album = host.follow()
        assertEquals(CompanyAlbumActivity::class.java, album.javaClass)
        assertShows(host.screenTexts(album), "全部", "Kitchen", "Hall", "Sink", "Oven")
        // The album asks for photos at least twice; the first request carries is_select 1 and the
        // second 0, and only these first two are checked.
        assertEquals(listOf("1", "0"), host.sent("shopapi/show/Index/getShopPhotos.do").take(2).map { it.fields["is_select"] })

        // The album's pages are fragments; the one with userVisibleHint set is the page in view,
        // and its second image view is the one clicked.
        val page = (album as FragmentActivity).supportFragmentManager.fragments.first { it.userVisibleHint }
        page.view!!.findViewById<View>(R.id.img2).performClick()
        assertEquals(listOf("p1.jpg", "p2.jpg") to 1, browsed(host.started()))
    }

    @Test
    fun allCasesListTheCompanysCasesAndACaseOpensItsPage() {
        val detail = host.open(CompanyDetailActivity::class.java)
        host.tap(detail, R.id.tv_company_all_project)
        val cases = host.follow()
        assertEquals("Lumen Deco", cases.intent.getStringExtra("companyName"))
        assertShows(host.screenTexts(cases), "Case North", "Case South")

        val list = cases.findViewById<ListView>(R.id.mXlistview)
        list.performItemClick(list.getChildAt(1), 1, 0)
        val web = host.started()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("south.html", web.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun ranksShowTheRankTheScoreAndTheRows() {
        val ranks = host.open(CompanyRanksActivity::class.java)
        assertShows(host.screenTexts(ranks), "Hefei站TOP2排行榜", "Lumen Deco", "(Gold)", "服务分：4.5分", "123",
                "Oak Home", "Pine Home")
    }

    @Test
    fun noRankShowsItsNoteAndNoScore() {
        // An answer with empty rank fields and an empty list stands for a shop without a rank.
        PhoneHost.backend.answer("shopapi/user/index/getShopRank.do", """{"code":0,"status":200,"data":{"site_name":"Hefei","company_name":"Lumen Deco","logo_img":"","rank_level":"","rank_name":"","list":[]}}""")
        val ranks = host.open(CompanyRanksActivity::class.java)
        val texts = host.screenTexts(ranks)
        assertShows(texts, "暂无排名", "Hefei站排行榜")
        // The score line must be absent altogether: no shown text may contain the 服务分 label, and
        // on failure the message lists every text.
        assertTrue(texts.toString(), texts.none { "服务分" in it })
    }

    @Test
    fun qualificationTabsShowTheirFieldsAndALicenceOpensTheBrowser() {
        val qualifications = host.open(ShopQualificationInfoActivity::class.java)
        assertShows(host.screenTexts(qualifications), "基本信息", "资质信息", "Lumen Deco Ltd", "Hefei", "a@lumen.test")
        // The fragment list is read once and reused, so the lookups after each tab tap expect the
        // same fragment instances.
        val pages = (qualifications as FragmentActivity).supportFragmentManager.fragments
        host.tap(qualifications, "注册信息")
        // Reads the chosen fragment's own view tree with onScreen = false rather than the screen's
        // texts.
        assertShows(host.texts(pages.first { it is ShopRegInfoFragment }.view!!, onScreen = false), "9 Oak St", "RC-77")
        host.tap(qualifications, "法人信息")
        assertShows(host.texts(pages.first { it is ShopLegalPersonInfoFragment }.view!!, onScreen = false), "Li Hua")

        host.tap(qualifications, "资质信息")
        val page = pages.first { it is ShopQualificationInfoFragment }
        // The fourth row (child index 3) of the qualification page is clicked. The browser is then
        // expected with five images in the order q1, q3, q4, q5, q2 and index 3, so it starts at
        // q5.jpg.
        page.view!!.findViewById<ViewGroup>(R.id.contentLayout).getChildAt(3).findViewById<View>(R.id.imgContent).performClick()
        assertEquals(listOf("q1.jpg", "q3.jpg", "q4.jpg", "q5.jpg", "q2.jpg") to 3, browsed(host.started()))
    }
}
