/*
 * Checks the comment and service-score screens through `host` and the shared `PhoneHost.backend`.
 * The comment tests mostly start from `writtenComments`, which opens the comments screen and
 * switches to its 已评价 tab. They then check the filter requests and replies. The score tests open
 * the score screens, capture what the custom chart draws by intercepting `Canvas.drawText`, and
 * check that each tab or flag starts the rule screen with its position and rule data. Backend
 * answers set with `answer` only shape requests made after that call, so tests set them before
 * opening or pulling.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import com.cylerio.company.R
import com.cylerio.company.model.bean.ServerMarkRuleBean
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Comments (from 我的) and service scores: stats, filters, replies, the score screens and their rules. */
class CommentScoreJobTest : JobTest() {

    /**
     * The endpoint that each filter tap resends with its own `type`.
     */
    private val commentList = "commentapi/shop/CommentShop/getCommentList.do"
    /**
     * The reply endpoint; the empty-reply test asserts it is never posted.
     */
    private val reply = "commentapi/shop/CommentShop/replayShopComment.do"

    private fun texts(activity: Activity) = host.screenTexts(activity)

    /** Taps the tab [title] of [activity]; a frame is drawn, as the phone draws one, so the pager's scroll reaches the page. */

    /** The comments screen on its 已评价 page. */
    private fun writtenComments(): Activity =
            host.open(UserCommentActivity::class.java).also { host.tapTab(it, "已评价(7)") }

    @Test
    fun commentsFromTheMyTabShowTheirTabsAndStats() {
        val main = host.launch()
        host.tap(main, R.id.rl_my)
        host.tap(main, R.id.commentLayout)
        val comments = host.follow()
        assertTrue(comments is UserCommentActivity)
        // The tab titles carry their counts, so the texts must match exactly, including "(7)".
        assertTrue(texts(comments).toString(), texts(comments).containsAll(listOf("待评价(6)", "已评价(7)", "Zhao • Lake View")))

        host.tapTab(comments, "已评价(7)")
        val shown = texts(comments)
        // The stats block: the average, the number of raters, each star share with its count, the
        // comparison line and the five filter titles with their counts.
        assertTrue(shown.toString(), shown.containsAll(listOf("4.6", "7人评价", "60% 共4人", "15% 共1人", "0% 共0人",
                "比其他店铺平均分高12%", "全部(7)", "未回复(3)", "已回复(4)", "好评(5)", "中差评(2)",
                "139****0001", "(Wang)", "Neat work")))
    }

    @Test
    fun eachFilterAsksItsType() {
        val comments = writtenComments()
        assertEquals("1201", host.sent(commentList).last().fields["shop_id"])
        // Each filter is paired with the `type` it must send. 全部 comes last, so the test also
        // checks a return to "0" after other filters.
        listOf("未回复(3)" to "4", "已回复(4)" to "3", "好评(5)" to "1", "中差评(2)" to "2", "全部(7)" to "0").forEach { (filter, type) ->
            host.tap(comments, filter)
            // The filter text is the assertion message, so a failure names the filter that sent
            // the wrong type.
            assertEquals(filter, type, host.sent(commentList).last().fields["type"])
        }
    }

    @Test
    fun anEmptyReplyShowsItsMessageAndSendsNothing() {
        val comments = writtenComments()
        // The reply tap on a comment opens the input; sending it empty only toasts.
        host.tap(comments, "回复")
        host.tap(comments, R.id.btn_reply)
        assertEquals("请输入回复内容", host.toast())
        assertTrue(host.sent(reply).isEmpty())
    }

    @Test
    fun aReplySendsReplayShopComment() {
        val comments = writtenComments()
        host.tap(comments, "回复")
        host.type(comments, R.id.reply_content, "Thanks for the visit")
        host.tap(comments, R.id.btn_reply)
        val sent = host.sent(reply).single()
        // comment_id 301 belongs to the comment whose reply button was tapped.
        assertEquals("301", sent.fields["comment_id"])
        assertEquals("Thanks for the visit", sent.fields["replay_content"])
        assertEquals("回复成功", host.toast())
    }

    /** The texts [view] draws on its canvas. */
    private fun drawnTexts(view: View): List<String> {
        val drawn = mutableListOf<String>()
        // `Bitmap.createBitmap` throws when width or height is 0, so the view must already be laid
        // out. Only `drawText(String, …)` is overridden, so text drawn through other Canvas
        // overloads is not captured.
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn += text
            }
        })
        return drawn
    }

    @Test
    fun serverMarkShowsScoreAndRankAndItsTabsOpenTheirRule() {
        val mark = host.open(ServerMarkActivity::class.java)
        // Runs the main-looper tasks posted within the next 2 seconds, so delayed work on the
        // screen finishes before the chart is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        val drawn = drawnTexts(mark.findViewById(R.id.rotate_chat_view))
        // These strings come from the chart's canvas, not from TextViews, so `host.screenTexts`
        // would not see them.
        assertTrue(drawn.toString(), drawn.containsAll(listOf("Gold shop", "86.5", "评估时间：2026-11-01", "Beat 70% of shops")))
        assertTrue(texts(mark).contains("HI,Bright Home"))

        // Each of the three tabs must start the rule screen with its own position 0, 1 or 2, and
        // all carry the same rule data.
        listOf(R.id.tv_deal_money to 0, R.id.tv_account_consume to 1, R.id.tv_server_alibi to 2).forEach { (tab, position) ->
            host.tap(mark, tab)
            val intent = host.started()!!
            assertEquals(NewServiceScoreRuleActivity::class.java.name, intent.component!!.className)
            assertEquals(position, intent.getIntExtra("position", -1))
            assertEquals("Site photos", (intent.getSerializableExtra("ruleData") as ServerMarkRuleBean).list[0].name)
        }
        // Taps the third tab again, this time following into the rule screen.
        host.tap(mark, R.id.tv_server_alibi)
        val rule = host.follow()
        assertTrue(texts(rule).toString(), texts(rule).containsAll(listOf("评分项", "得分", "Site photos", "2.5")))
        // Only the chosen position's item shows, so an item of another tab must be absent.
        assertFalse(texts(rule).contains("Deal size"))
    }

    @Test
    fun serverMarkListShowsEachMonthWithItsSummary() {
        val mark = host.open(ServerMarkActivity::class.java)
        host.tap(mark, R.id.tv_right_btn)
        val list = host.follow()
        assertTrue(list is ServerMarkListActivity)
        // The first load of the list asks for page 1.
        assertEquals("1", host.sent("shopapi/user/index/getScoreList.do").single().fields["page"])
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("2026年10月", "92.0",
                "较上月Deals排名有所提升；Site visits4次得2.0分；继续保持良好的工作状态，加油哦~",
                "2026年9月", "65.0", "上个月目前得分排名较差，需要重整士气，努力加油！")))
    }

    @Test
    fun pullingUpTheScoreListAppendsTheNextMonths() {
        val scores = "shopapi/user/index/getScoreList.do"
        // Builds a one-month page, with `pageCount` 2 so that page 1 still allows a pull-up. For
        // example, `page(2, 9)` gives `currPage` 2 and month 9.
        fun page(current: Int, month: Int) = """{"code":0,"status":200,"msg":"","notice":"","data":{"list":""" +
                """[{"year":"2026","month":"$month","score":80,"content":[]}],"pager":{"currPage":$current,"pageCount":2}}}"""
        // Set before `open` so the first request gets month 10.
        PhoneHost.backend.answer(scores, page(1, 10))
        val list = host.open(ServerMarkListActivity::class.java)
        // Set before the pull-up so the next request gets month 9, which is appended after month
        // 10.
        PhoneHost.backend.answer(scores, page(2, 9))
        host.pullUp(list, list.findViewById(R.id.refreshLayout))
        assertEquals("2", host.sent(scores).last().fields["page"])
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("2026年10月", "2026年9月")))
    }

    @Test
    fun serviceScoreDetailShowsTheShopsScoreAndItsDetailOpensScoreDetail() {
        val detail = host.open(ServiceScoreDetailActivity::class.java)
        // The shop id 1201 is the one every test here expects in its requests.
        assertEquals("1201", host.sent("commonapi/user/foreman/getForemanScore.do").single().fields["shop_id"])
        assertTrue(texts(detail).toString(), texts(detail).containsAll(listOf("81", "Five-star shop", "Ahead of 64%",
                "更新于2026-11-02", "您上月的投诉次数偏多，影响了整体评分。了解更多。")))
        // The detail link starts `ScoreDetailActivity`.
        host.tap(detail, R.id.score_detail)
        assertEquals(ScoreDetailActivity::class.java.name, host.started()!!.component!!.className)
    }

    @Test
    fun serviceScoreFlagsOpenTheRulesWithTheirServiceCode() {
        val detail = host.open(ServiceScoreDetailActivity::class.java)
        // The flags do not send codes in tap order: flag to 3, flag1 to 4, flag2 to 5, flag3 to 2,
        // flag4 to 1.
        listOf(R.id.flag to 3, R.id.flag1 to 4, R.id.flag2 to 5, R.id.flag3 to 2, R.id.flag4 to 1).forEach { (flag, code) ->
            host.tap(detail, flag)
            val intent = host.started()!!
            assertEquals(NewServiceScoreRuleActivity::class.java.name, intent.component!!.className)
            assertEquals(code, intent.getIntExtra("position", -1))
            assertEquals("2026-11-02", (intent.getSerializableExtra("ruleData") as ServerMarkRuleBean).updateDate)
        }
        // Taps the first flag again and follows it, checking the rule screen stays open on its
        // data.
        host.tap(detail, R.id.flag)
        assertFalse(host.follow().isFinishing)
    }

    @Test
    fun scoreDetailShowsEachMonthWithItsReasons() {
        val scores = host.open(ScoreDetailActivity::class.java)
        assertEquals("1201", host.sent("commonapi/user/foreman/getScoreList.do").single().fields["shop_id"])
        // Each month row shows its total and every reason with its signed points.
        assertTrue(texts(scores).toString(), texts(scores).containsAll(listOf("2026-10", "12", "Late start", "-2",
                "Good photos", "+3", "2026-9", "7")))
    }
}
