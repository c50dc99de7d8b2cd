/*
 * Walks the exam and training screens: the index's counts and two entries, the exam list with its
 * four filter tabs, and the rows of both lists. The index and exam-list requests are expected to
 * carry uid 1201. Each tab tap sends a new getExamList request, and its type is checked on the
 * last one sent. A row that can still be taken opens WebActivity with the exam or chapter in its
 * url, while a passed exam row starts nothing.
 */
package com.cylerio.company.activity.exam

import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Exams and training: the counts and entries, the exam tabs and rows, the training rows. */
class ExamTrainJobTest : JobTest() {

    @Test
    fun examIndexShowsItsCountsAndBothEntriesOpenTheirLists() {
        val index = host.open(ExamIndexActivity::class.java)
        assertEquals("1201", host.sent("weixin4gzapp/exam/Index/examTrainInfo.do").single().fields["uid"])
        val texts = host.screenTexts(index)
        assertTrue(texts.toString(), texts.containsAll(listOf("待考试：2", "已通过：4", "未通过：1", "待学习：3", "已学习：5")))

        host.tap(index, R.id.trainLayout)
        assertEquals(TrainListActivity::class.java.name, host.started()!!.component!!.className)
        host.tap(index, R.id.examLayout)
        assertEquals(ExamListActivity::class.java.name, host.started()!!.component!!.className)
    }

    @Test
    fun examListShowsItsTabsEachAskingItsType() {
        val exams = host.open(ExamListActivity::class.java)
        val texts = host.screenTexts(exams)
        assertTrue(texts.toString(), texts.containsAll(listOf("全部", "待考试", "已通过", "未通过",
                "Safety basics", "总分100分", "去考试", "Site rules", "成绩：45分")))
        val examList = "weixin4gzapp/exam/Index/getExamList.do"
        assertEquals("1201", host.sent(examList).single().fields["uid"])
        // The tab types are not in tab order: 全部 is 0, 待考试 is 1, 未通过 is 2 and 已通过 is 3.
        listOf("全部" to "0", "待考试" to "1", "已通过" to "3", "未通过" to "2").forEach { (tab, type) ->
            host.tap(exams, tab)
            // The tab name is the assertion message, so a wrong type names the tab that sent it;
            // only the latest request is checked.
            assertEquals(tab, type, host.sent(examList).last().fields["type"])
        }
    }

    @Test
    fun anExamRowOpensTheExamPage() {
        val exams = host.open(ExamListActivity::class.java)
        host.tap(exams, "Safety basics")
        val intent = host.started()!!
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra(WebActivity.EXTRA_URL)!!
        // The exam url must hold the uid followed by more parameters, and must end with the exam
        // id E1, its time limit 30 and its question count 20.
        assertTrue(url, "uid=1201&" in url && url.endsWith("&eid=E1&limit_time=30&question_number=20"))
    }

    @Test
    fun aPassedExamRowOpensNothing() {
        val exams = host.open(ExamListActivity::class.java)
        host.tap(exams, "Site rules")
        // A passed row, which shows its score instead of 去考试, must start no screen at all.
        assertNull(host.started())
    }

    @Test
    fun aTrainRowOpensItsChapterPage() {
        val trains = host.open(TrainListActivity::class.java)
        val texts = host.screenTexts(trains)
        assertTrue(texts.toString(), texts.containsAll(listOf("全部", "未学习", "已学习", "Tile laying", "(未学习)", "开始学习", "Wiring", "(已学习)")))
        host.tap(trains, "Tile laying")
        val intent = host.started()!!
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The chapter url ends with the train id twice, as id and as train_info_id, and the row's
        // name becomes the page title.
        assertTrue(intent.getStringExtra(WebActivity.EXTRA_URL)!!.endsWith("&id=T1&train_info_id=T1"))
        assertEquals("Tile laying", intent.getStringExtra(WebActivity.EXTRA_TITLE))
    }
}
