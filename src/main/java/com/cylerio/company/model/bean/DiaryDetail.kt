/*
 * Holds one diary entry with its images and video attachment, and turns the date field, a Unix
 * timestamp in seconds kept as text, into year and month-day labels.
 */
package com.cylerio.company.model.bean

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 日记详情
data class DiaryDetail(
        var id: String = "",
        var content: String = "",
        var date: String = "",
        var attache_video_path: String = "",
        var attache_video_img: String = "",
        var imgs: MutableList<DiaryImg> = ArrayList(),
        var add_count_txt: String = ""
) {
    fun getYear(): String {
        // An empty date returns an empty label without parsing.
        return if (TextUtils.isEmpty(date)) {
            ""
        }else{
            val simpleDateFormat = SimpleDateFormat("yyyy年", Locale.getDefault())
            // Seconds are scaled to milliseconds for Date; non-numeric text makes toLong throw
            // NumberFormatException.
            val lassTime = date.toLong()
            val date = Date(lassTime * 1000L)
            simpleDateFormat.format(date)
        }
    }

    fun getDayAndM(): String {
        return if (TextUtils.isEmpty(date)) {
            ""
        }else{
        // Formats in the device's default time zone, so for example "86400" gives "01月02日" under
        // UTC.
        val simpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
        val lassTime = date.toLong()
        val date = Date(lassTime * 1000L)
        simpleDateFormat.format(date)
        }
    }
}
