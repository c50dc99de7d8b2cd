// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView), which no registry here
// serves. Only what the project calls: the picked time, handed back on submit.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
