package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.format.TitleFormatter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows the month header as a year and month, for example 2024年03月.
 */
object MonthTitleFormatter : TitleFormatter {
    override fun format(day: CalendarDay): CharSequence {
        return formatMonth(day)
    }

    private fun formatMonth(day: CalendarDay): String {
        // A new formatter is created on each call instead of sharing one SimpleDateFormat
        // instance.
        val simpleDateFormat = SimpleDateFormat(
            "yyyy年MM月",
            Locale.getDefault()
        )
        return simpleDateFormat.format(day.date)
    }
}
