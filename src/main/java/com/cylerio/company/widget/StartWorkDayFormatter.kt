/*
 * Replaces the day number of the given start date with a fixed label. Every other day uses the
 * default day formatting.
 */
package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

import com.prolificinteractive.materialcalendarview.format.DateFormatDayFormatter

class StartWorkDayFormatter(private val date: Date?) : DateFormatDayFormatter() {
    override fun format(day: CalendarDay): String {

        return if (day == CalendarDay.from(date)) {
            "开工"
        } else {
            super.format(day)
        }
    }
}
