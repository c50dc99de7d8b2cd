/*
 * A TextView that splits its text on a separator into alternating plain and styled segments. Each
 * odd-indexed segment gets a size, colour and bold span, and the separators are dropped from the
 * display. The constructors read the span attributes into the colors, sizes and bolds lists,
 * falling back to the view's current colour and size, then restyle the XML text. buildSpannable
 * stores its separator-bearing input in text, and setSpanColor, setSpanSize, setSpanBold and
 * setSeparator rebuild from it.
 */
package com.cylerio.company.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import com.cylerio.company.R
import unnamed.nullToEmpty

/**
 * In the xml view, please operate as follows:
 *
 * set span_separator="%", android:text="从%早上6:00-0:00%接待你", span_color="#000000,#ff0000",
 * span_excluded_chars="::", span_size="15,25"
 *
 * Note: The separated parts of the text and "span_color" must be configured in pairs, and you also can specify a single word,
 * the effect is to set the default color, "span_size" is similar.
 * The "span_excluded_chars" mean that "span_separator" will replace the interval.
 */
class SpanTextView : TextView {
    /**
     * Last input to buildSpannable after excluded characters became separators, so it still
     * contains separators; the setters restyle from it.
     */
    private var text: String? = null
    private var separator = "%"
    /**
     * One entry per styled segment. Segments past the end of a list reuse its last entry.
     */
    private var colors: MutableList<Int>? = null
    private var sizes: MutableList<Float>? = null
    private var bolds: MutableList<Boolean>? = null
    private var excludedChars: String? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    /**
     * Drops alpha and pads each channel to two digits, e.g. red 10 gives "0a", so Color.parseColor
     * can read the result back.
     */
    private fun toHexColor(color: Int): String {
        val stringR = Integer.toHexString(Color.red(color))
        val stringG = Integer.toHexString(Color.green(color))
        val stringB = Integer.toHexString(Color.blue(color))
        return StringBuffer().append("#").append(
            if (stringR.length == 1) "0$stringR" else stringR).append(
            if (stringG.length == 1) "0$stringG" else stringG).append(
            if (stringB.length == 1) "0$stringB" else stringB).toString()
    }

    /**
     * Each missing attribute yields one default entry: the current colour, the text size as
     * px/density (30px at density 2 gives "15.0"), and not bold. An empty separator falls back to
     * "%".
     */
    private fun readAttributes(attrs: AttributeSet?) {
        colors = mutableListOf()
        sizes = mutableListOf()
        bolds = mutableListOf()
        val spanColor: List<String>
        val spanSize: List<String>
        val spanBold: List<String>
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpanTextView)
            spanColor = typedArray.getString(R.styleable.SpanTextView_span_color)?.split(
                ",") ?: arrayListOf(toHexColor(currentTextColor))
            spanSize = typedArray.getString(R.styleable.SpanTextView_span_size)?.split(
                ",") ?: arrayListOf(
                "${textSize / resources.displayMetrics.density}")
            spanBold = typedArray.getString(R.styleable.SpanTextView_span_bold)?.split(
                ",") ?: arrayListOf("0")
            excludedChars = typedArray.getString(R.styleable.SpanTextView_span_excluded_chars)
            val spanSeparator = typedArray.getString(R.styleable.SpanTextView_span_separator)
            separator = if (spanSeparator.isNullOrEmpty()) "%" else spanSeparator
            typedArray.recycle()
        } else {
            spanColor = arrayListOf(toHexColor(currentTextColor))
            spanSize = arrayListOf("${textSize / resources.displayMetrics.density}")
            spanBold = arrayListOf("0")
        }
        // Malformed colour or size strings throw here, outside buildSpannable's catch.
        parseColors(spanColor)
        parseSizes(spanSize)
        parseBolds(spanBold)
        applySpans()
    }

    /**
     * Replaces the size list with one entry from the new size but leaves the displayed spans as
     * they are until the next rebuild.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        sizes?.clear()
        parseSizes(arrayListOf(
            "${textSize / resources.displayMetrics.density}"))
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        sizes?.clear()
        parseSizes(arrayListOf(
            "${textSize / resources.displayMetrics.density}"))
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        colors?.clear()
        parseColors(arrayListOf(toHexColor(currentTextColor)))
    }

    private fun parseBolds(spanBold: List<String>?) {
        spanBold?.forEach {
            // Only "0" means not bold; any other value, e.g. "1", is bold.
            bolds!!.add(if (it == "0") false else true)
        }
    }

    private fun parseSizes(spanSize: List<String>?) {
        spanSize?.forEach {
            sizes!!.add(it.toFloat())
        }
    }

    private fun parseColors(spanColor: List<String>?) {
        spanColor?.forEach {
            colors!!.add(Color.parseColor(it))
        }
    }

    private fun applySpans() {
        this.setText(buildSpannable(getText()))
    }

    // split characters with interest
    private fun buildSpannable(mText: CharSequence): SpannableString {
        // Example with "%": "a%bc%d%ef%" splits to [a, bc, d, ef, ""] and shows "abcdef". Entry 0
        // styles [1,3) "bc" and entry 1 styles [4,6) "ef".
        return try {
            // split multi-symbols
            val preText = if (!excludedChars.isNullOrBlank()) {
                // The excluded characters sit inside a regex character class, so each one becomes
                // a separator: with ":" the text "6:00" becomes "6%00".
                mText.toString().replace(("[$excludedChars]").toRegex(), separator)
            } else mText
            text = preText.toString()

            // The separator is used as a regex, so characters such as "." or "|" act as patterns,
            // not literals.
            val array: Array<out CharSequence?> = preText.split(separator.toRegex()).toTypedArray()
            val builder = preText.replace(separator.toRegex(), "")
            val spannable = SpannableString(builder)
            var i = 0
            if (array.size > 1) {
                var k = 1
                while (k < array.size) {
                    val location = standardLocation(array, k)
                    // Clamps to the last entry, e.g. sizes [15,25] with three segments styles the
                    // third at 25. An empty list leaves i out of range, and the exception falls to
                    // the catch.
                    val s = if (i > sizes!!.size - 1) {
                        if (sizes!!.size > 0) sizes!!.size - 1 else i
                    } else i
                    val c = if (i > colors!!.size - 1) {
                        if (colors!!.size > 0) colors!!.size - 1 else i
                    } else i
                    val b = if (i > bolds!!.size - 1) {
                        if (bolds!!.size > 0) bolds!!.size - 1 else i
                    } else i
                    applySpan(
                        spannable, sizes!![s], colors!![c], location, location + array[k]!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, bolds!![b])

                    i += 1
                    k += 2
                }
            }
            spannable
        } catch (ex: Exception) {
            SpannableString(mText)
        }

    }

    /**
     * The sum of the lengths of the earlier pieces is the segment's start in the separator-free
     * string.
     */
    private fun standardLocation(
        array: Array<out CharSequence?>,
        k: Int
    ): Int {
        var location = 0
        for (index in 0 until k) {
            location += array[index]!!.length
        }
        return location
    }

    private fun applySpan(
        spannable: SpannableString,
        size: Float,
        color: Int,
        start: Int,
        end: Int,
        flag: Int,
        bold: Boolean
    ) {
        // The true flag makes the size dp; any fraction is cut off by toInt.
        spannable.setSpan(AbsoluteSizeSpan(size.toInt(), true), start, end, flag) //Set font size
        spannable.setSpan(ForegroundColorSpan(color), start, end, flag)  // Set font color
        if (bold) spannable.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD), start, end, flag)
    }

    fun setSpanText(text: String) {
        val toText = text.nullToEmpty()
        this.setText(buildSpannable(toText))
    }

    /**
     * Returns the displayed text without separators, unlike the cached text.
     */
    fun getSpanText(): String? {
        return getText().toString()
    }

    fun setSpanColor(vararg colors: String) {
        this.colors?.clear()
        this.parseColors(colors.asList())
        // text!! throws if buildSpannable never got past caching its input.
        this.setSpanText(this.text!!)
    }

    fun setSpanSize(vararg sizes: Float) {
        this.sizes?.clear()
        // The list is replaced by the given dp values.
        this.sizes = sizes.toMutableList()
        this.setSpanText(this.text!!)
    }

    fun setSpanBold(vararg bolds: Boolean) {
        this.bolds?.clear()
        this.bolds = bolds.toMutableList()
        this.setSpanText(this.text!!)
    }

    fun setSeparator(separator: String) {
        // Rewrites the cached text from the old separator to the new one (old one read as a
        // regex), e.g. "a%b%" with "#" becomes "a#b#".
        this.text = this.text?.replace(this.separator.toRegex(), separator)
        this.separator = separator
        this.setSpanText(this.text!!)
    }

    fun getSeparator() = this.separator
}
