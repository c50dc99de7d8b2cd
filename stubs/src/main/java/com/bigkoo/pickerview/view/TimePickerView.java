// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView), which no registry here
// serves. A time picker: one wheel for each column the type shows (year, month, day, hours, minutes,
// seconds); on submit the picked time, kept within the range, goes to the OnTimeSelectListener. Columns
// not shown keep the starting date's value.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar picked;
    private final NumberPicker[] columns = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        picked = Calendar.getInstance();
        if (options.date != null) {
            picked.setTimeInMillis(options.date.getTimeInMillis());
        }
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[] min = {startYear, 1, 1, 0, 0, 0};
        int[] max = {endYear, 12, picked.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            final int index = i;
            final String label = options.labels != null && i < options.labels.length && options.labels[i] != null
                    ? options.labels[i] : "";
            NumberPicker wheel = addWheel();
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (index == 0 || value >= 10 ? String.valueOf(value) : "0" + value) + label;
                }
            });
            wheel.setValue(valueOf(i));
            wheel.setWrapSelectorWheel(false);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(index, newVal);
                }
            });
            columns[i] = wheel;
        }
    }

    private int valueOf(int column) {
        int value = picked.get(FIELDS[column]);
        return column == 1 ? value + 1 : value;
    }

    private void setField(int column, int value) {
        if (column == 1) {
            value -= 1;
        }
        if (column <= 1) {
            // A shorter month keeps the day within it.
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(FIELDS[column], value);
            int maxDay = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
            if (columns[2] != null) {
                columns[2].setMaxValue(maxDay);
                columns[2].setValue(picked.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            picked.set(FIELDS[column], value);
        }
    }

    @Override
    public void returnData() {
        Calendar result = (Calendar) picked.clone();
        if (options.startDate != null && result.before(options.startDate)) {
            result.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && result.after(options.endDate)) {
            result.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(result.getTime(), null);
        }
    }
}
