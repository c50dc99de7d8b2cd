package unnamed

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText

import com.cylerio.base.utils.AppUtils

/**
 * Phone numbers: checks, display, and calls (the dialer opens with the number; a direct call needs
 * the CALL_PHONE permission). Also small input and text helpers the order screens share.
 */
object CallUtil {

    /**
     * The whole text must match, so a +86 prefix, spaces or dashes make a number invalid.
     */
    private val MOBILE = Regex("^1\\d{10}$")
    private val DIGITS = Regex("^\\d*$")

    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isValidPhone(phone: CharSequence?): Boolean = phone != null && MOBILE.matches(phone)

    @JvmStatic
    fun isMobileNumber(phone: CharSequence?): Boolean = isValidPhone(phone)

    /** Digits only; the empty text counts as valid. */
    @JvmStatic
    fun isValidInput(input: String?): Boolean = input != null && DIGITS.matches(input)

    /**
     * Whitespace-only text also gives default; the !! holds because non-blank text is never null.
     */
    @JvmStatic
    fun orDefault(value: String?, default: String): String = if (value.isNullOrBlank()) default else value!!

    /** 138****5678: the middle four digits of a mobile number are masked. */
    @JvmStatic
    fun formatMobile(mobile: String?): String =
            if (mobile != null && isValidPhone(mobile)) mobile.replaceRange(3, 7, "****") else mobile ?: ""

    @JvmStatic
    fun setMaxLength(editText: EditText, maxLength: Int) {
        // Replaces every filter already set on the field, not only an earlier length limit.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** 花括号内的文字以 [color] 显示; the braces are dropped. */
    @JvmStatic
    fun colorize(text: String?, color: String): CharSequence {
        // Splitting on both braces alternates outside and inside text: "a{b}c" gives "a", "b",
        // "c", and the odd parts are coloured.
        val builder = SpannableStringBuilder()
        (text ?: "").split('{', '}').forEachIndexed { i, part ->
            if (i % 2 == 1) builder.appendSpan(part, ForegroundColorSpan(Color.parseColor(color))) else builder.append(part)
        }
        return builder
    }

    /**
     * Opens the dialer with [phone]; [direct] places the call at once. A blank number does nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun callPhone(phone: String?, direct: Boolean = false) {
        if (phone.isNullOrBlank()) return
        val intent = Intent(if (direct) Intent.ACTION_CALL else Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // NEW_TASK is needed because the application context, not an activity, starts the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Throws NullPointerException if AppUtils.applicationContext has not been set.
        AppUtils.applicationContext!!.startActivity(intent)
    }

    @JvmStatic
    fun dial(phone: String?) = callPhone(phone)

    /**
     * Like dial, this opens the dialer and does not place the call.
     */
    @JvmStatic
    fun call(phone: String?) = callPhone(phone)
}

fun String?.callPhone() = CallUtil.callPhone(this)

/**
 * Opens the dialer too; only callPhone with direct true places a call.
 */
fun String?.call() = CallUtil.callPhone(this)
