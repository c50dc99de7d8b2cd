/*
 * Swaps the day label for the fixed start-work text on the one calendar day equal to the given
 * date, otherwise formatting normally.
 */
package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.format.DateFormatDayFormatter
import java.util.Date

class StartDayFormatter(private val date: Date) : DateFormatDayFormatter() {
    override fun format(day: CalendarDay): String {
        return if (day == CalendarDay.from(date)) {
            "开工"
        } else super.format(day)
    }
}
