// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView), which no registry here
// serves. Only what the project calls: the picked row of each column, handed back on submit.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
