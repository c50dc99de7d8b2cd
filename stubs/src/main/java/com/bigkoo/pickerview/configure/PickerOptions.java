// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView), which no registry here
// serves. The settings a builder gathers and its picker reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    // time picker: year, month, day, hours, minutes, seconds
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};

    // options picker
    public int option1;
    public int option2;
    public int option3;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;

    public String titleText = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int submitColor = Color.parseColor("#057dff");
    public int cancelColor = Color.parseColor("#057dff");
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.parseColor("#f5f5f5");
    public int bgColor = Color.WHITE;
    public int titleSize = 18;
    public int subCalSize = 17;
    public int contentTextSize = 18;
    public boolean centerLabel = true;
    public boolean dialog;
    public boolean outSideCancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
