/*
 * Disables every calendar day strictly before the given date, leaving that day and later days
 * selectable. A null date disables nothing.
 */
package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class CompletionDateDecorator(private val date: Date?) : DayViewDecorator {
    override fun shouldDecorate(day: CalendarDay): Boolean {
        return date != null && day.isBefore(CalendarDay.from(date))
    }

    override fun decorate(view: DayViewFacade) {
        view.setDaysDisabled(true)
    }
}
