package com.cylerio.company.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cylerio.baselib.activity.ImagePickerActivity
import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import com.cylerio.company.widget.ImageGridUploadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Stage acceptance: the records of a site, a record's detail, the submission with its pictures picked from the phone. */
class AcceptanceJobTest : JobTest() {

    /**
     * The endpoint the submission posts to. The refusal tests assert it stays unsent, so a refused
     * tap must never reach it.
     */
    private val submit = "orderapi/order/detial/startCheck.do"

    /**
     * The `!!` throws if the holder at `position` is not bound, so the row must already be laid
     * out when this is called.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** The pictures on the phone, the newest first (as the picker lists them). */
    private lateinit var pictures: List<String>

    /** The submission of stage 2 of site 8801 with the picker open over it (two pictures on the phone, not saved: their uploads fail). */
    private fun pickerOverSubmission(): Pair<Activity, Activity> {
        // The list is ordered newest first to match the picker, so `pictures[0]` is pipe.jpg and
        // `pictures[1]` is tile.jpg.
        pictures = listOf(host.picture("pipe.jpg", 200, saved = false), host.picture("tile.jpg", 100, saved = false))
        val submission = host.open(AcceptanceSubmitActivity::class.java, "orderId" to "8801", "nodeId" to 2)
        // The picker is opened from the submission's upload grid, so a finished pick comes back
        // into that grid.
        return submission to host.openPicker(submission, submission.findViewById(R.id.imgUploadView))
    }

    @Test
    fun recordsOpenTheDetailOrTheSubmissionByType() {
        val records = host.open(AcceptanceRecordActivity::class.java, "orderId" to "8801")
        assertEquals("8801", host.sent("orderapi/order/detial/getReviewLog.do").single().fields["order_id"])
        val list = records.findViewById<RecyclerView>(R.id.contentRecyclerView)
        // Row 1 is a stage record: it must start the submission screen with nodeId 4 rather than
        // open the detail.
        row(list, 1).performClick()
        val stage = host.started()!!
        // Pairing the class name with nodeId checks both values in one assertion.
        assertEquals(AcceptanceSubmitActivity::class.java.name to 4, stage.component!!.className to stage.getIntExtra("nodeId", 0))

        // Row 0 is a record that opens the detail screen, which `host.follow()` returns.
        row(list, 0).performClick()
        val detail = host.follow()
        assertEquals(AcceptanceDetailActivity::class.java, detail.javaClass)
        val texts = host.screenTexts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("水电阶段验收", "Cables neat")))
        row(detail.findViewById(R.id.imgRecyclerView), 1).performClick()
        val browser = host.started()!!
        @Suppress("UNCHECKED_CAST")
        val images = browser.getSerializableExtra("images") as List<ImageBrowse>
        // The detail's second picture was tapped, so the browser gets both urls and selectPosition
        // 1.
        assertEquals(listOf("w1.jpg", "w2.jpg") to 1, images.map { it.url } to browser.getIntExtra("selectPosition", -1))
    }

    @Test
    fun aSubmissionWithoutPicturesIsRefused() {
        val submission = host.open(AcceptanceSubmitActivity::class.java, "orderId" to "8801", "nodeId" to 2)
        assertTrue(host.screenTexts(submission).contains("水电阶段验收"))
        host.type(submission, R.id.noteEt, "All good")
        host.tap(submission, R.id.nextBtn)
        assertEquals("请选择验收图片", host.toast())
        assertTrue(host.sent(submit).isEmpty())
    }

    @Test
    fun thePickerNeedsAPickAndReturnsThePickedPictures() {
        val (submission, picker) = pickerOverSubmission()
        assertEquals(ImagePickerActivity::class.java, picker.javaClass)
        // The submission asks the picker for up to 20 pictures.
        assertEquals(20, picker.intent.getIntExtra("tag_select_count", 0))
        // A finish tap with nothing picked only toasts; the picker stays open.
        host.tap(picker, "完成")
        assertEquals("您未选择任何图片", host.toast())

        // Row 2 holds `pictures[1]`, so picker rows are one ahead of the `pictures` indices.
        row(picker.findViewById(R.id.recyclerView), 2).findViewById<View>(R.id.id_item_image).performClick()
        host.tap(picker, "完成")
        assertTrue(picker.isFinishing)
        // Going back lands on the submission, whose grid then holds just the picked picture.
        assertEquals(host.back(), submission)
        assertEquals(listOf(pictures[1]), submission.findViewById<ImageGridUploadView>(R.id.imgUploadView).datas)
    }

    @Test
    fun aFailedUploadShowsItsRetryAndTheSubmissionWaits() {
        val (submission, picker) = pickerOverSubmission()
        // Row 1 is `pictures[0]`, an unsaved picture, so its upload fails and the retry text
        // appears.
        row(picker.findViewById(R.id.recyclerView), 1).findViewById<View>(R.id.id_item_image).performClick()
        host.tap(picker, "完成")
        host.back()
        assertTrue(host.screenTexts(submission).toString(), host.screenTexts(submission).contains("上传失败，点击重试！"))

        host.type(submission, R.id.noteEt, "All good")
        host.tap(submission, R.id.nextBtn)
        // With a failed upload in the grid the submission toasts that pictures are still uploading
        // and sends nothing.
        assertEquals("图片正在上传中，请稍后...", host.toast())
        assertTrue(host.sent(submit).isEmpty())
    }

    @Test
    fun anUploadedPictureIsSentWithTheConfirmedSubmission() {
        val submission = host.open(AcceptanceSubmitActivity::class.java, "orderId" to "8801", "nodeId" to 2)
        // Unlike `pickerOverSubmission`, this picture is made without `saved = false`, and the
        // test expects it to reach the request.
        host.picture("wall.jpg", 300)
        host.addNewestPicture(submission, submission.findViewById(R.id.imgUploadView))
        host.type(submission, R.id.noteEt, "All good")
        host.tap(submission, R.id.nextBtn)
        // The request goes out only after the confirm tap; the next-button tap alone opens the
        // confirm.
        host.tap(submission, "确认")
        // The field is found by value, not by name: it is the one value starting with "[".
        val images = host.sent(submit).single().fields.values.single { it.startsWith("[") }
        // For example, ["file:/…/wall.jpg"] matches: a one-element array holding a file URL that
        // ends in .jpg.
        assertTrue(images, images.matches(Regex("""\["file:/.+\.jpg"]""")))
    }
}
