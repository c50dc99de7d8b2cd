/*
 * Checks the owner-diary and house-show screens through `host`. The diary list's two tabs are read
 * as fragments, and the written tab leads to a diary's detail. There the sort is flipped and an
 * image tap sends the browser every image in shown order. The house-show list pages on pull-up and
 * a row opens its card. The comment screen refuses a blank reply, and a sent reply appears first
 * with the input cleared.
 */
package com.cylerio.company.activity

import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.fragment.OwnerDiaryListFragment
import com.cylerio.company.fragment.WaitDiaryListFragment
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Owners' diaries (to write, written, a diary's detail) and house shows (list, card, comments). */
class DiaryHouseShowJobTest : JobTest() {

    /**
     * The reply endpoint; the blank-reply test asserts it is never posted.
     */
    private val discuss = "circle2/index/CardNew/discuss.do"


    /**
     * The `!!` throws if the holder at `position` is not bound.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun ownersDiariesListBothTabsAndAWrittenOneOpensItsDiaries() {
        val diaries = host.open(OwnerDiaryListActivity::class.java)
        assertShows(host.screenTexts(diaries), "待写日记(1)", "已写日记(2)", "Wu Lei • Pine Villa")
        val pages = (diaries as FragmentActivity).supportFragmentManager.fragments
        // `onScreen = false` reads a page's texts even when its tab is not the one showing.
        assertShows(host.texts(pages.first { it is WaitDiaryListFragment }.view!!, onScreen = false), "待写日记")

        host.tap(diaries, "已写日记(2)")
        val written = pages.first { it is OwnerDiaryListFragment }
        assertShows(host.texts(written.view!!, onScreen = false), "Gao Yi", "Tilesdone", "He Jun", "Wallsup")
        row(written.view!!.findViewById(R.id.recyclerView), 0).performClick()
        val detail = host.follow()
        // The diary request carries the row's diary_user_id, 501.
        assertEquals("501", host.sent("circle2/index/Diary/getDiaryDetial.do").single().fields["diary_user_id"])
        // The detail shows the author, the city and estate, the diary count and each entry.
        assertShows(host.screenTexts(detail), "Gao Yi", "Hefei·Cedar Park", "共2篇日记", "Day one", "Day two")
    }

    @Test
    fun diariesSortByTimeAndTheirImagesOpenInTheShownOrder() {
        val detail = host.open(DiaryDetailActivity::class.java, "diaryUserID" to "501")
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the content of the first two rows, in their current order.
        fun contents() = (0 until 2).map { row(list, it).findViewById<TextView>(R.id.diaryContent).text.toString() }
        assertEquals(listOf("Day one", "Day two"), contents())

        val sort = detail.findViewById<CheckBox>(R.id.btnDiarySort)
        // Two taps are needed before the label reads 时间倒序 and the rows are reversed.
        host.tap(detail, R.id.btnDiarySort)
        host.tap(detail, R.id.btnDiarySort)
        assertEquals("时间倒序", sort.text)
        assertEquals(listOf("Day two", "Day one"), contents())

        val images = row(list, 0).findViewById<ViewGroup>(R.id.diaryImageListView)
        // Taps the second image of the first row, which after the flip is the "Day two" diary.
        images.getChildAt(1).findViewById<View>(R.id.diaryImageView).performClick()
        val browser = host.started()!!
        @Suppress("UNCHECKED_CAST")
        val shown = browser.getSerializableExtra("images") as List<ImageBrowse>
        // The browser gets every image in shown order, "Day two"'s d2 and d3 then "Day one"'s d1.
        // The tapped d3 is at index 1, so selectPosition is 1.
        assertEquals(listOf("d2.jpg", "d3.jpg", "d1.jpg") to 1, shown.map { it.url } to browser.getIntExtra("selectPosition", -1))
        assertEquals("Day two", shown[1].content)
    }


    @Test
    fun aFailedFirstHouseShowPageShowsItsMessage() {
        PhoneHost.backend.answer("circle2/index/CardNew/userCardList.do", """{"code":1,"msg":"Server busy"}""")
        // A non-zero code on the first page shows the backend's `msg` on the screen.
        assertShows(host.open(HouseShowListActivity::class.java), "Server busy")
    }

    @Test
    fun houseShowsLoadMoreAndACardShowsItsPicturesAndText() {
        val shows = host.open(HouseShowListActivity::class.java)
        assertShows(host.screenTexts(shows), "Lin Ke", "Bright loft", "Ma Rui", "Quiet study")
        val list = shows.findViewById<RecyclerView>(R.id.recyclerView)
        host.pullUp(shows, shows.findViewById(R.id.refreshLayout))
        // The open loads page 1 and the pull-up page 2, with 4 rows in total afterwards.
        assertEquals(listOf("1", "2"), host.sent("circle2/index/CardNew/userCardList.do").map { it.fields["page"] })
        assertEquals(4, list.adapter!!.itemCount)

        row(list, 0).performClick()
        val card = host.follow()
        assertEquals("71", host.sent("circle2/card/index/showFamily.do").single().fields["card_id"])
        assertShows(host.screenTexts(card), "Bright loft, south light", "1/2")
        // The "1/2" indicator matches the pager's two pictures.
        assertEquals(2, card.findViewById<ViewPager>(R.id.houseShowPager).adapter!!.count)
    }

    @Test
    fun anEmptyReplyIsRefused() {
        val comments = host.open(HouseShowCommentListActivity::class.java, "cardId" to "71")
        // Whitespace only counts as empty, so the reply is refused.
        host.type(comments, R.id.reply_content, "  ")
        host.tap(comments, R.id.btn_reply)
        assertEquals("说说你的想法~", host.toast())
        assertTrue(host.sent(discuss).isEmpty())
    }

    @Test
    fun commentsShowAndAReplyIsSentAndShownFirst() {
        val comments = host.open(HouseShowCommentListActivity::class.java, "cardId" to "71")
        assertEquals("71", host.sent("circle2/card/index/getDiscussList.do").single().fields["card_id"])
        assertShows(host.screenTexts(comments), "Lin Ke", "Love it", "Which paint?")
        host.type(comments, R.id.reply_content, "Thanks all")
        host.tap(comments, R.id.btn_reply)
        val sent = host.sent(discuss).single().fields
        assertEquals("71" to "Thanks all", sent["card_id"] to sent["content"])
        val first = row(comments.findViewById(R.id.contentRv), 0)
        // The sent reply is shown at row 0, above the loaded comments.
        assertEquals("Thanks all", first.findViewById<TextView>(R.id.tv_comment_content).text.toString())
        // After sending, the input is cleared.
        assertEquals("", comments.findViewById<TextView>(R.id.reply_content).text.toString())
    }
}
