package com.cylerio.company.activity

import android.text.InputFilter
import android.text.Spanned

internal class DecimalInputFilter(private val digits: Array<String>) :InputFilter{
    /**
     * 为了满足设置两位小数的需求需要重写该方法
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // destText is a preview of the field after the edit. Only the final blank check reads it,
        // and the other rules look at the text before the edit.
        val destText = StringBuffer(dest)
        if (source != null && !source.isBlank()) {
            destText.insert(dstart, source)
        } else if (end == 0) {
            destText.replace(dstart, dend, source.toString())
        }
        val destStr = dest.toString()
        val destList : List<String> = destStr.split(".")
        return when {
            // An empty return rejects the edit, and null accepts it unchanged. Only a single
            // listed digit or the point can pass this branch, so pasted text and deletions are
            // refused here.
            source!="." && !digits.contains(source) -> //不允许除数字以外其它字符出现
                ""
            destStr.isBlank() && source==".".toString() -> //小数点不能作为首位
                ""
            // Once two decimal places exist, typing after the point is refused. For example, with
            // "3.14" nothing more can be typed after the 4.
            dstart> destStr.indexOf(".") && destList.size > 1 && destList[1].length >= 2 -> //小数位满两位后作废当前输入
                ""
            // While the field holds exactly "0", no further digit is accepted.
            dest.toString() == "0".toString() && source != "." -> //首位为0的情况不允许输入其它整数
                ""
            destText.isBlank() && source=="." ->
                ""
            else -> null
        }
    }
}
