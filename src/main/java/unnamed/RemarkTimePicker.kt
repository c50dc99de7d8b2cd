/*
 * Builds two linked option lists: one entry per day, and for each day its whole hours. It shows
 * them in an OptionsPickerView and turns the selection back into a Date. The lists must stay
 * index-aligned, with days[i] pairing with hours[i]; that is why a day with no hours is skipped in
 * both. A second helper shows a one-button CommonAlertDialog.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.FollowPickerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 跟进记录下次预约时间选择：日期一列、整点一列（联动）。
 */
object RemarkTimePicker {

    /**
     * 可选的天数（含今天）
     */
    private const val DAYS = 30

    /**
     * Receives the picked time with the picker, so the caller decides whether to dismiss it.
     */
    interface TimeSelectListener {
        fun onTimeSelect(pickerView: OptionsPickerView<FollowPickerTime>, date: Date)
    }

    /**
     * Shows days from today on and the whole hours of each day; today offers only the hours still
     * ahead.
     */
    fun showTimePicker(activity: Activity, title: String, listener: TimeSelectListener) {
        val days = ArrayList<FollowPickerTime>()
        val hours = ArrayList<List<FollowPickerTime>>()
        val dayFormat = SimpleDateFormat("MM月dd日 EEE", Locale.CHINA)
        val hourFormat = SimpleDateFormat("HH:00", Locale.CHINA)
        val now = Calendar.getInstance()
        for (i in 0 until DAYS) {
            val day = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, i)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val dayHours = ArrayList<FollowPickerTime>()
            // Today starts at the next whole hour: at 14:20 the first hour offered is 15:00. From
            // 23:00 on, firstHour is 24, so today gets no hours and is left out.
            val firstHour = if (i == 0) now.get(Calendar.HOUR_OF_DAY) + 1 else 0
            for (h in firstHour..23) {
                // Cloning keeps the midnight Calendar unchanged for the following hours and for
                // the day label.
                val time = (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, h) }.time
                dayHours.add(FollowPickerTime(time, hourFormat.format(time)))
            }
            // 今天已无可选整点时不显示今天
            if (dayHours.isEmpty()) continue
            days.add(FollowPickerTime(day.time, if (i == 0) "今天" else dayFormat.format(day.time)))
            hours.add(dayHours)
        }
        // Declared before building so that the select callback can hand the built picker to the
        // listener. It is assigned by the time a selection can happen.
        var pickerView: OptionsPickerView<FollowPickerTime>? = null
        pickerView = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // options1 indexes days and options2 indexes that day's hours. An index out of
                // range ends the callback without notifying the listener.
                val picked = hours.getOrNull(options1)?.getOrNull(options2) ?: return
                pickerView?.let { listener.onTimeSelect(it, picked.data) }
            }
        })
                .setTitleText(title)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setCancelColor(activity.resources.getColor(R.color.color_808080))
                .setSubmitColor(activity.resources.getColor(R.color.color_ff8635))
                .setOutSideCancelable(true)
                .build<FollowPickerTime>()
        pickerView.setPicker(days, hours)
        pickerView.show()
    }

    /**
     * 温馨提示：变更申请需业主确认
     */
    fun showReminderDialog(activity: Activity) {
        if (activity.isFinishing) return
        CommonAlertDialog(activity).apply {
            setTitle("温馨提示")
            setMessage("变更项目提交后将发送给业主，业主确认后生效。")
            closeCancelBtn()
            setPositiveButton("我知道了", View.OnClickListener { dismiss() })
        }.show()
    }
}
