/*
 * Limits an EditText to amount input. It sets a decimal-number keyboard and then applies a length
 * cap followed by a pattern check on the text that each edit would produce.
 */
package unnamed

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.widget.EditText

/**
 * 金额输入：只接受数字和一个小数点，小数点后最多两位，总长度不超过 maxLength。
 */
fun EditText.limitAmountInput(maxLength: Int) {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    filters = arrayOf(InputFilter.LengthFilter(maxLength), AmountInputFilter())
}

private class AmountInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int,
                        dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Builds the text as it would be after the edit by splicing the inserted range into dest.
        // Returning null keeps the edit, and "" drops it entirely.
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        // an empty field, "12", "12." and "12.34" pass; "12.345", "1.2.3" and letters are refused
        return if (result.isEmpty() || Regex("^\\d*(\\.\\d{0,2})?$").matches(result)) null else ""
    }
}
