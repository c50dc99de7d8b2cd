/*
 * Pairs a Date with display text so it can serve as an item in the pickerview library's picker.
 */
package com.cylerio.company.model.bean

import com.bigkoo.pickerview.model.IPickerViewData

import java.util.Date

/**
 * @param data 跟进记录下次预约日期选择，时间选择器item使用的Date数据
 * @param pickerText 跟进记录下次预约日期选择，时间选择器item，需要显示的文本
 */
class FollowPickerTime(
        var data: Date,
        var pickerText: String = ""
): IPickerViewData{

    /**
     * Returns pickerText as set, which is empty by default.
     */
    override fun getPickerViewText(): String {
        return pickerText
    }
}
