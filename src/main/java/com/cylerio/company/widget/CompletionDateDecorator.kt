package com.cylerio.company.widget

import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

import unnamed.afk
import unnamed.afl

class CompletionDateDecorator(private val date: Date?) : afk {
    override fun a(day: CalendarDay): Boolean {
        // Days are compared against the start date given at construction, which may be null when
        // parsing failed.
        return day.a(CalendarDay.from(date))
    }

    override fun a(view: afl) {
        // The flag is applied to every day that matches the check above.
        view.a(true)
    }
}
