/*
 * Formats the calendar header as year and month followed by Chinese unit characters, using a new
 * SimpleDateFormat per call so no formatter instance is shared.
 */
package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.format.TitleFormatter

import java.text.SimpleDateFormat
import java.util.Locale

internal object MonthTitleFormatter : TitleFormatter {

    override fun format(day: CalendarDay): CharSequence {
        return formatMonth(day)
    }

    fun formatMonth(day: CalendarDay): String {
        val dateFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
        return dateFormat.format(day.date)

    }
}
