/*
 * Draws a single line of text, optionally spread so that its tokens fill the width, followed by a
 * fixed suffix string drawn right-aligned. The constructor reads an indent character count, the
 * suffix and the justify flag from XML. onMeasure sets the width, either to a fixed number of CJK
 * character widths plus the suffix or from the text in AT_MOST mode. onDraw replaces TextView's
 * own drawing: splitText breaks the text into tokens and drawJustifiedLine places them across the
 * width left of the suffix. suffixWidth is computed in onMeasure and read in onDraw, so drawing
 * relies on an earlier measure pass.
 */
package com.cylerio.company.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.cylerio.company.R
import kotlin.math.ceil
import kotlin.math.max

/**
 * 不等宽文字带固定内容文本框，
 * 支持两种对齐方式
 */
class AlignTextView : AppCompatTextView {

    /**
     * Number of CJK character widths to reserve for the text; 0 turns the fixed width off.
     */
    private var indentChars = 0
    private var suffixText: String = ""

    /**
     * Measured width of suffixText; it stays 0 when the suffix is empty.
     */
    private var suffixWidth: Float = 0F
    private var justify = true

     /**
      * Width available to the justified text, which is the measured width minus the suffix.
      */
     private var remainingWidth: Float = 0F
    /**
     * Baseline y of the drawn text, reset from the text size on every draw.
     */
    private var mBaseline = 0
    /***
     * 如果采用铺满对齐方式，会采用单个字断行，
     * 这样会导致其他控件排版错乱
     *
     * 请在采用对齐方式的时候，设置固定的宽度或者等宽字体，防止错乱
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView, defStyleAttr, 0)
        // Attributes are read by index, so the indices must follow the order of the AlignTextView
        // styleable: indent count, then suffix, then justify.
        indentChars = array.getInt(0, 0)
        suffixText = array.getString(1) ?: ""
        justify = array.getBoolean(2, true)
        array.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!TextUtils.isEmpty(suffixText)) {
            suffixWidth = paint.measureText(suffixText)
        }
        val specModeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        val specWidthWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        // The fixed width applies only when every character lies in U+4E00..U+9FA5, and an empty
        // text also qualifies. Example: a 40px character, indentChars 4 and a 10px suffix give
        // 4*40 + 10 = 170px, so labels of different lengths line up. The height from super is
        // kept.
        if (indentChars != 0 && isChineseOnly(text.toString())) {
            val textWidth = paint.measureText("测")
            val realWidth = textWidth * indentChars + suffixWidth
            setMeasuredDimension(realWidth.toInt(), measuredHeight)
        } else if (specModeWidth == View.MeasureSpec.AT_MOST)
            setMeasuredDimension(
                max(paint.measureText(text.toString() + suffixText).toInt() + suffixWidth, specWidthWidth.toFloat())
                    .toInt(), measuredHeight
            )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * super.onDraw is not called, so only the first line is drawn here, and nothing is drawn at
     * all until a layout exists.
     */
    override fun onDraw(canvas: Canvas) {

        val paint: TextPaint = this.paint
        paint.apply {
            color = currentTextColor
            drawableState = getDrawableState()
        }

        remainingWidth = measuredWidth - suffixWidth

        // The text size serves as the baseline of the single drawn line.
        mBaseline = textSize.toInt()

        layout?.run {
            paint.fontMetrics.run {
                val mLineHeight =
                    (ceil(descent - ascent).toInt() * spacingMultiplier + spacingAdd).toInt()
                // Justified mode spreads the tokens over remainingWidth; otherwise the whole text
                // is drawn from x = 0.
                if (justify) {
                    drawJustifiedLine(canvas, 0, splitText(this@AlignTextView.text.toString()), remainingWidth)
                } else {
                    canvas.drawText(
                        this@AlignTextView.text.toString(),
                        0f,
                        mBaseline.toFloat(), paint
                    )
                }
                mBaseline += mLineHeight
                mBaseline -= mLineHeight
                if (!TextUtils.isEmpty(suffixText)) {
                    val lineBounds = this@AlignTextView.getLineBounds(0, null)
                    canvas.drawText(
                        suffixText,
                        measuredWidth - paint.measureText(suffixText),
                        (canvas.clipBounds.top + lineBounds).toFloat(),
                        paint
                    )
                }
            }
        }
    }


    /**
     * Spreads tokens evenly by dividing the free width among the gaps between them. Example: two
     * 40px tokens in 160px leave 80px for one gap, so they are drawn at x = 0 and x = 120.
     */
    private fun drawJustifiedLine(canvas: Canvas, startX: Int, word: List<String>, wordWidth: Float) {
        var x = 0f
        val unUsedWidthList = FloatArray(word.size)
        var wordWidthSum = 0f

        (0 until word.size).forEach {
            unUsedWidthList[it] = StaticLayout.getDesiredWidth(word[it], paint)
            wordWidthSum += unUsedWidthList[it]
        }
        var wordSpace = (wordWidth - wordWidthSum) / (word.size - 1)
        (0 until word.size).forEach {
            canvas.drawText(
                word[it],
                x,
                mBaseline.toFloat(), paint
            )
            x += unUsedWidthList[it] + wordSpace
        }
    }

    /**
     * 分割文字成字符串数组
     */
    private fun splitText(text: String): MutableList<String> {
        // Each CJK character becomes its own token, a run of other characters forms one token, and
        // spaces only separate tokens and are dropped. Example: "ab 中c" yields ab, 中, c: the space
        // closes ab, 中 is added alone, and c is closed at the last index.
        val charArray = text.toCharArray()
        val result = ArrayList<String>()
        var chPrevious = ' '//设置一个前一个字符，初始为空格
        var point = 0
        for ((next, ch) in charArray.withIndex()) {
            when {
                isChineseChar(ch) -> {//中文
                    //如果前一个不是中文则扫描一个新的字符串进来，否则在中文前切割字符串
                    if (!isChineseChar(chPrevious) && !Character.isSpaceChar(chPrevious)) {
                        result.add(text.substring(point, next))
                    }
                    result.add(ch.toString())//把当前这个结果给加进去
                    point = next + 1
                }
                Character.isSpaceChar(ch) -> {//空格
                    //如果前一个字符不是空格则扫描一个字符串进来，否则在空格前切割字符串
                    if (!Character.isSpaceChar(chPrevious) && !isChineseChar(chPrevious)) {
                        result.add(text.substring(point, next))
                    }
                    point = next + 1
                }
                else -> {//英文字符
                    // A trailing run of non-CJK characters is closed only here, at the last index;
                    // a run followed by a space or a CJK character is closed by those branches
                    // instead.
                    if (!Character.isSpaceChar(ch) && next == charArray.size - 1) {//到了最后一个，不管是不是英文，都要加进去
                        result.add(text.substring(point, next + 1))
                    }
                }
            }
            chPrevious = ch
        }
        return result
    }

    // 判断文本是否只包含汉字
    private fun isChineseOnly(text: String): Boolean {
        // Removes every character in U+4E00..U+9FA5 and checks that nothing is left; this range
        // ends below the U+9FBB bound used by isChineseChar.
        val pattern = Regex("[\u4e00-\u9fa5]*")
        val getContent = text.replace(pattern, "")
        return getContent.isEmpty()
    }

    private fun isChineseChar(c: Char): Boolean {
        return c in '\u4E00'..'\u9FBB'
    }

}
