/*
 * Lets the user pick either a start date or a completion date on a month calendar and hands the
 * choice back as text. newInstance stores both dates, the mode flag and a date pattern in the
 * arguments. onViewCreated parses them, limits and labels the calendar in completion mode, and
 * wires confirm and cancel. The caller sets dataListener and cancelListener after creation. On
 * confirm, the selection is formatted with the same pattern used to parse the input, then the
 * dialog closes.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import org.jetbrains.anko.bundleOf
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.company.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import android.support.v4.app.DialogFragment
import com.prolificinteractive.materialcalendarview.DayViewDecorator as DayDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import unnamed.formatTime
import unnamed.parseDate
import java.util.Calendar

class WorkDatePickerDialog : DialogFragment(), HZLog {
    companion object {
        @JvmStatic
        fun newInstance(
            startWorkDate: String,
            completionDate: String,
            isStart: Boolean,
            formatter: String = "yyyy年MM月dd日"
        ): WorkDatePickerDialog {
            // Both date strings and the pattern are stored together so onViewCreated can parse
            // them with the pattern they were written in.
            val args = bundleOf(
                "isStart" to isStart,
                "startDate" to startWorkDate,
                "completionDate" to completionDate,
                "formatter" to formatter
            )
            val fragment = WorkDatePickerDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These lambdas are plain fields and are not kept in the arguments, so a recreated fragment
     * falls back to these no-op defaults.
     */
    var dataListener: (String) -> Unit = {}
    var cancelListener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title window feature is requested here, before the inflated view is attached to
        // the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_completion_date_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = this.arguments!!
        val formatter = arguments.getString("formatter")
        val isStart = arguments.getBoolean("isStart")
        val startDate = parseDate(arguments.getString("startDate"), formatter, null)
        val completionDate = parseDate(arguments.getString("completionDate"), formatter, null)
        val calendarView: MaterialCalendarView =
            view.findViewById(R.id.calendar_view)
        // Only in completion mode with a parseable start date, the earliest selectable day is set
        // to the day after the start. Calendar.add rolls over month ends, so a start on a month's
        // last day allows the next month's first day onward. The start day is also given its own
        // label.
        if (!isStart && startDate != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startDate.time
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            calendarView.newState().setMinimumDate(calendar)
                .commit()
            calendarView.setDayFormatter(StartDayFormatter(startDate))
        }
        val title = view.findViewById<TextView>(R.id.title)
        title.text = if (isStart) "请选择开工日期" else "请选择竣工日期"
        calendarView
            .setCurrentDate(java.util.Date())
        // The preselected day follows the mode: the start date when choosing a start, otherwise
        // the completion date.
        if (isStart) {
            calendarView.setSelectedDate(startDate)
        } else {
            calendarView.setSelectedDate(completionDate)
        }
        calendarView.setDateTextAppearance(R.style.TextAppearance_Calendar_Date)
        calendarView.setHeaderTextAppearance(R.style.TextAppearance_Calendar_Header)
        calendarView.setWeekDayTextAppearance(R.style.TextAppearance_Calendar_WeekDay)
        calendarView.setWeekDayLabels(R.array.day_of_week)
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL)
        calendarView.setTitleFormatter(MonthTitleFormatter)

        // The first decorator matches every day, so each day gets the custom selection drawable.
        // The second restyles only the text of the start day.
        calendarView.addDecorators(
            object : DayDecorator {
                // 相当于每次初始化选中控件
                override fun shouldDecorate(day: CalendarDay?): Boolean {
                    return true
                }

                override fun decorate(view: DayViewFacade) {
                    view.setSelectionDrawable(resources.getDrawable(R.drawable.select_calendar))
                }
            },
            object : DayDecorator {
                override fun shouldDecorate(day: CalendarDay): Boolean {
                    return day == CalendarDay.from(startDate)
                }

                override fun decorate(view: DayViewFacade) {
                    view.addSpan(TextAppearanceSpan(context, R.style.TextAppearance_Calendar_today_Date))
                }
            }
        )
        val confirm = view.findViewById<TextView>(R.id.confirm)
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirm is refused with a mode-specific prompt until a day is selected, so the
                // code below always has a selection.
                if (calendarView.selectedDate == null) {
                    Toast.makeText(
                        activity,
                        if (isStart) "请选择开工时间" else "请选择竣工时间",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Logging runs only in debuggable builds and when the tag's INFO level is
                    // enabled.
                    if (AppUtils.debuggable) {
                        val tag = loggerTag
                        if (Log.isLoggable(tag, Log.INFO)) {
                            Log.i(tag, calendarView.selectedDate?.toString() ?: "null")
                        }
                    }
                    // The selection is turned into milliseconds and formatted with the argument
                    // pattern, so the listener gets text in the same form the dates came in.
                    val milliseconds = calendarView.selectedDate.date.time
                    dataListener(formatTime(milliseconds, formatter, true))
                    // The listener runs before the dialog is dismissed.
                    safeDismiss()
                }
            }
        })
        val cancel = view.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel does it the other way round: it dismisses first, then notifies
                // cancelListener.
                dismiss()
                cancelListener()
            }
        })
    }
}
