package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay
import unnamed.DefaultDayFormatter
import java.util.Date

/**
 * Shows "开工" on the day matching date and the default label on every other day.
 */
class StartDayFormatter(private val date: Date) : DefaultDayFormatter() {
    override fun format(day: CalendarDay): String {
        return if (day == CalendarDay.from(date)) {
            "开工"
        } else super.format(day)
    }
}
