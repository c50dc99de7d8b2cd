/*
 * Drives the complaint and feedback screens through host against PhoneHost.backend, whose answers
 * are set per path and whose received requests host.sent returns per path with their fields. Each
 * test either opens a screen with extras or reaches it by taps from the launched main screen. It
 * then acts on that screen by visible text or view id. It checks the request fields sent, the
 * toasts shown and the screens started. An answer set inside a test, such as complaintReasons,
 * must be set before the screen that asks for it opens.
 */
package com.cylerio.company.activity

import android.os.Build
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.OperationManager
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Complaints about the shop's manager (from 我的) and feedback: types, questions, the form and the records. */
class FeedbackComplaintJobTest : JobTest() {

    private val addComplaint = "shopapi/common/common/addComplaint.do"
    private val addFeedback = "commonapi/user/feedback/add.do"
    /**
     * This is asked with type 0 when the feedback index opens, and asked again with the picked
     * type's id after a type is chosen.
     */
    private val questions = "commonapi/user/Feedback/getList.do"

    /** The complaint reasons (the data file holds the cancel reasons of the same path). */
    private fun complaintReasons() = PhoneHost.backend.answer("commonapi/common/common/getReasonList.do",
            """{"code":0,"status":200,"msg":"","notice":"","data":{"list":[{"id":"71","name":"Slow reply"},{"id":"72","name":"Rude"}]}}""")

    @Test
    fun aComplaintFromTheMyTabSendsAddComplaintWithTheReasonsAndText() {
        // This is set before the tap that reaches the complaint screen, because the reasons are
        // expected on that screen as soon as host.follow returns it.
        complaintReasons()
        val personalCenter = "shopapi/show/index/personalCenter.do"
        // The personal-centre answer is the backend data file, found in the folder named by the
        // backend.data system property. Its empty operator object is replaced by one holding
        // inner_uid u77, which the complaint later sends as type_id.
        PhoneHost.backend.answer(personalCenter, File(System.getProperty("backend.data"), "$personalCenter.json").readText()
                .replace("\"operator\":{}", "\"operator\":{\"nick_name\":\"Sun\",\"inner_uid\":\"u77\",\"type\":2}"))
        val main = host.launch()
        host.tap(main, R.id.rl_my)
        host.tap(main, "投诉招商经理")
        val complaint = host.follow()
        assertEquals("2", host.sent("commonapi/common/common/getReasonList.do").single().fields["apply"])
        assertTrue(host.screenTexts(complaint).containsAll(listOf("投诉招商经理", "Slow reply", "Rude")))

        // Rude (72) is tapped before Slow reply (71), so the expected reason_ids 72,71 checks that
        // the ids are joined by commas in tap order, not in list order.
        host.tap(complaint, "Rude")
        host.tap(complaint, "Slow reply")
        host.type(complaint, R.id.et_opinion, "Never called back")
        host.tap(complaint, "提交")
        val sent = host.sent(addComplaint).single().fields
        assertEquals("u77", sent["type_id"])
        assertEquals("72,71", sent["reason_ids"])
        assertEquals("Never called back", sent["content"])
    }

    @Test
    fun aComplaintWithoutReasonOrTextShowsItsMessages() {
        complaintReasons()
        // The screen is opened directly, with the operator passed as an extra instead of coming
        // from the 我的 tab.
        val complaint = host.open(ComplaintSubmitActivity::class.java, "operator" to OperationManager(inner_uid = "u77"))
        // The reason is checked before the text. With neither filled, only the reason message
        // shows, and picking a reason moves the next tap on to the text message.
        host.tap(complaint, "提交")
        assertEquals("请选择投诉原因", host.toast())
        host.tap(complaint, "Slow reply")
        host.tap(complaint, "提交")
        assertEquals("请填写意见", host.toast())
        assertTrue(host.sent(addComplaint).isEmpty())
    }

    @Test
    fun aComplaintWithAnUploadedPictureSendsItsUrl() {
        complaintReasons()
        val complaint = host.open(ComplaintSubmitActivity::class.java, "operator" to OperationManager(inner_uid = "u77"))
        // This provides a picture named chat.jpg for the image grid to add, so the sent img_url is
        // expected as a local file URL ending in .jpg.
        host.picture("chat.jpg", 500)
        host.addNewestPicture(complaint, complaint.findViewById(R.id.imageGridView))
        host.tap(complaint, "Rude")
        host.type(complaint, R.id.et_opinion, "Never called back")
        host.tap(complaint, "提交")
        val pictures = host.sent(addComplaint).single().fields["img_url"]!!
        // The value itself is passed as the assertion message, so a failing match prints it.
        assertTrue(pictures, pictures.matches(Regex("file:/.+\\.jpg")))
    }

    @Test
    fun feedbackIndexListsTheTypesAndATypeAsksItsQuestions() {
        val index = host.open(FeedbackIndexActivity::class.java)
        assertEquals("0", host.sent(questions).single().fields["type"])
        host.tap(index, R.id.btnShowType)
        // The type list is shown in a popup window, so it is read from Robolectric's latest popup
        // and not from the activity. Each row's type_text_view is taken in child order.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val types = (popup.findViewById<ViewGroup>(R.id.popListView)).let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.type_text_view) }
        }
        assertEquals(listOf("全部问题", "App crash", "Orders"), types.map { it.text.toString() })

        // Index 2 is Orders in the list just asserted. Picking it asks the questions again with
        // type 82 and puts the type's name on the button.
        types[2].performClick()
        host.settle(index)
        assertEquals("82", host.sent(questions).last().fields["type"])
        assertEquals("Orders", index.findViewById<TextView>(R.id.btnShowType).text.toString())
    }

    @Test
    fun feedbackIndexShowsTheQuestionsAndOneOpensItsPage() {
        val index = host.open(FeedbackIndexActivity::class.java)
        assertTrue(host.screenTexts(index).containsAll(listOf("[Orders]How to grab", "[App crash]App closes")))
        host.tap(index, "[Orders]How to grab")
        // Tapping a question starts a WebActivity whose EXTRA_URL is that question's link.
        assertEquals("https://help.test/h1", host.started()!!.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun feedbackWithoutTypeOrTextShowsItsMessages() {
        val submit = host.open(FeedbackSubmitActivity::class.java)
        host.tap(submit, "提交")
        // As with complaints, the type is checked before the text, and nothing is sent while
        // either is missing.
        assertEquals("请选择反馈问题类型", host.toast())
        host.tap(submit, "App crash")
        host.tap(submit, "提交")
        assertEquals("请填写意见", host.toast())
        assertTrue(host.sent(addFeedback).isEmpty())
    }

    @Test
    fun withoutAStoredMobileTheTypedContactIsSent() {
        // With the stored mobile cleared, the sent contact comes from the typed field. In the next
        // test the stored 13800000000 is sent without any typing.
        App.instance.user!!.mobile = ""
        val submit = host.open(FeedbackSubmitActivity::class.java)
        host.tap(submit, "Orders")
        host.type(submit, R.id.et_opinion, "List is slow")
        host.type(submit, R.id.et_contact_information, "13900000000")
        host.tap(submit, "提交")
        assertEquals("13900000000", host.sent(addFeedback).single().fields["contact"])
    }

    @Test
    fun aFilledFeedbackSendsAddAndOpensTheRecords() {
        val submit = host.open(FeedbackSubmitActivity::class.java)
        // The stored mobile shows masked as 138*****000, beside the type choices.
        assertTrue(host.screenTexts(submit).containsAll(listOf("138*****000", "App crash", "Orders")))
        host.tap(submit, "Orders")
        host.type(submit, R.id.et_opinion, "List is slow")
        host.tap(submit, "提交")
        val sent = host.sent(addFeedback).single().fields
        // Only the listed keys are compared, so other fields in the request cannot fail the test.
        // imgs is empty because no picture was added, and iphone_type is the device model.
        assertEquals(mapOf("contact" to "13800000000", "message" to "List is slow", "imgs" to "", "iphone_type" to Build.MODEL,
                "role" to "9", "feed_type_id" to "82", "shop_id" to "1201"), sent.filterKeys { it in listOf("contact", "message",
                "imgs", "iphone_type", "role", "feed_type_id", "shop_id") })
        // After a send the form finishes and starts the records screen.
        assertEquals(FeedbackRecordActivity::class.java.name, host.started()!!.component!!.className)
        assertTrue(submit.isFinishing)
    }

    @Test
    fun feedbackRecordsShowTheirRepliesAndMoreShowsTheRest() {
        val records = host.open(FeedbackRecordActivity::class.java)
        // The records are asked for by the stored mobile.
        assertEquals("13800000000", host.sent("commonapi/user/feedback/getFeedBackList.do").single().fields["mobile"])
        val texts = host.screenTexts(records)
        assertTrue(texts.toString(), texts.containsAll(listOf("已处理", "Map is blank", "Checking", "Fixed in 3.6", "查看更多",
                "待处理", "Slow list")))
        // One reply is held back until 查看更多 is tapped. After the tap that reply shows and the 查看更多
        // link is gone.
        assertFalse(texts.contains("Please update"))

        host.tap(records, "查看更多")
        assertTrue(host.screenTexts(records).contains("Please update"))
        assertFalse(host.screenTexts(records).contains("查看更多"))
    }
}
