/*
 * Shows a calendar dialog for picking a completion date that must fall after a given start date,
 * and hands the chosen date to dataListener as a string. newInstance stores the start date, the
 * current completion date and the date pattern in the fragment arguments. onViewCreated parses
 * both dates with that pattern, sets the earliest selectable day to the day after the start,
 * preselects the current completion date, and marks the start day with a label and its own text
 * style. Confirm formats the selected day with the same pattern, so the output matches the input
 * format, then dismisses; cancel only dismisses.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.company.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar

import kotlin.jvm.JvmStatic

import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import org.jetbrains.anko.bundleOf
import unnamed.formatTime
import unnamed.parseDate

class CompletionDateChangeDialog : DialogFragment(), HZLog {

    companion object {
        @JvmStatic
        fun newInstance(
                startWorkDate: String,
                completionDate: String, formatter: String = "yyyy-MM-dd"): CompletionDateChangeDialog {
            return CompletionDateChangeDialog().apply {
                arguments = bundleOf(
                        "startDate" to startWorkDate,
                        "completionDate" to completionDate,
                        "formatter" to formatter
                )
            }
        }
    }

    /**
     * Called once per confirm with the formatted date. The default does nothing, so the caller
     * must assign it before the user confirms or the choice is lost.
     */
    var dataListener: (String) -> Unit = {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            bundle: Bundle?
    ): View? {
        // Window features must be requested before the dialog's content is set, and onCreateView
        // runs before that happens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_completion_date_change, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val formatter = arguments!!.getString("formatter")
        val startWorkDate = arguments!!.getString("startDate")
        val stardate = startWorkDate.parseDate(formatter)
        val completionDate = arguments!!.getString("completionDate")
        val date = completionDate.parseDate(formatter)
        val c = Calendar.getInstance()
        // If the start date does not parse, the fallback is epoch 0, so the minimum becomes one
        // day after the epoch. For a start on the 10th, the add below makes the 11th the earliest
        // selectable day.
        c.timeInMillis = stardate?.time ?: 0
        c.add(Calendar.DATE, 1)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).newState()
                .setMinimumDate(c)
                .commit()
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setCurrentDate(stardate)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setSelectedDate(date)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setDateTextAppearance(R.style.TextAppearance_Calendar_Date)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setHeaderTextAppearance(R.style.TextAppearance_Calendar_Header)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setWeekDayTextAppearance(R.style.TextAppearance_Calendar_WeekDay)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setWeekDayLabels(R.array.day_of_week)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).showOtherDates = MaterialCalendarView.SHOW_ALL
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setTitleFormatter(MonthTitleFormatter)
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).setDayFormatter(StartWorkDayFormatter(stardate))
        // This decorator matches every day, so all days share one selection drawable.
        view.findViewById<MaterialCalendarView>(R.id.calendar_view).addDecorators(object : DayViewDecorator {
            override fun decorate(view: DayViewFacade) {
                view.setSelectionDrawable(resources.getDrawable(R.drawable.select_calendar))
            }

            override fun shouldDecorate(day: CalendarDay?): Boolean {
                return true
            }

        }, CompletionDateDecorator(stardate), object : DayViewDecorator {
            // Only the start day matches, and it gets the separate "today" text appearance.
            override fun shouldDecorate(day: CalendarDay): Boolean {
                return day == CalendarDay.from(stardate)
            }

            override fun decorate(view: DayViewFacade) {
                view.addSpan(TextAppearanceSpan(context, R.style.TextAppearance_Calendar_today_Date))
            }
        })

        view.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // With no selection, a toast asks the user to choose a completion date, and the dialog
            // stays open.
            if (view.findViewById<MaterialCalendarView>(R.id.calendar_view).selectedDate == null) {
                Toast.makeText(activity, "请选择竣工日期", Toast.LENGTH_SHORT).apply { show() }
            } else {
                // Logs only in debuggable builds, and only when INFO is loggable for this tag.
                if (AppUtils.debuggable) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.INFO)) {
                        Log.i(tag, view.findViewById<MaterialCalendarView>(R.id.calendar_view).selectedDate?.toString() ?: "null")
                    }
                }
                // selectedDate is non-null on this branch because of the check above. The same
                // formatter pattern read from the arguments is used here.
                dataListener(view.findViewById<MaterialCalendarView>(R.id.calendar_view).selectedDate
                        .date.time.formatTime(formatter, true))
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
    }
}
