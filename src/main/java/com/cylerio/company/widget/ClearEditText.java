/*
 * Turns the right compound drawable of an EditText into a clear button. The button shows while the
 * field has focus and holds text, and a tap released over it empties the field. The view acts as
 * its own focus and text-change listener, and both paths end in setClearIconVisible, which calls
 * the optional clear listener each time the icon is hidden. When needFollow is set, onDraw paints
 * a fixed suffix string just after the typed text.
 */
package com.cylerio.company.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.company.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Last focus state from onFocusChange; text changes toggle the icon only while this is true.
     */
    private boolean hasFocus;
    private boolean needFollow;

    /**
     * 删除按钮的引用 自定义的icon
     */
    private Drawable clearIcon;
    /**
     * Called with this view whenever the icon is hidden: after a clear, when focus is lost, or
     * when the text becomes empty while focused.
     */
    private OnClickListener clearClickListener;

    /**
     * The field initializer runs before the constructor body, so initClearIcon sees true and
     * registers the listeners.
     */
    private boolean clearable = true;

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        needFollow = false;
        initClearIcon();
    }

    /**
     * 设置是否需要跟随文字显示
     *
     * @param needFollow 是否需要跟随
     */
    public void setNeedFollow(boolean needFollow) {
        this.needFollow = needFollow;
    }

    public void setClear(boolean clear) {
        // Turning clearing off detaches both listeners, so the icon stays as it was last set.
        clearable = clear;
        if (clearable) {
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } else {
            setOnFocusChangeListener(null);
            removeTextChangedListener(this);
        }
    }

    public void setOnClearClickListener(OnClickListener listener) {
        clearClickListener = listener;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void initClearIcon() {

        // Index 2 of getCompoundDrawables is the right-hand drawable; a drawable given in XML
        // takes precedence over the default resource.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources()
                    .getDrawable(R.drawable.widget_clear_et_delete_selector);
        }
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to the
        // intrinsic size here to give the icon an area.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        if (clearable) {
            // The icon starts hidden; the clear listener is still null during construction, so
            // hiding here calls nothing.
            setClearIconVisible(false);
            this.setOnFocusChangeListener(this);
            this.addTextChangedListener(this);
        }
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟它 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和+ EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就 没有考虑
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The hit area spans the drawable and its drawable padding horizontally. With width 600,
        // paddingRight 20 and total right padding 80, releases with x between 520 and 580 clear
        // the field, and the check only runs while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean touchable;
            if (getCompoundDrawables()[2] != null) {
                touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && event.getX() < (getWidth() - getPaddingRight());

                if (touchable) {
                    // While focused, emptying the text reaches onTextChanged, which hides the icon
                    // and so triggers the clear listener.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    @Instrumented
    public void onFocusChange(View view, boolean hasFocus) {
        VdsAgent.onFocusChange(this, view, hasFocus);
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 是否显示清楚按钮
     */
    protected void setClearIconVisible(boolean visible) {
        // Indices 0, 1 and 3 keep the left, top and bottom drawables unchanged.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (clearClickListener != null && !visible) {
            clearClickListener.onClick(this);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // The icon follows the length of the new text only with focus; when unfocused,
        // onFocusChange has already hidden it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needFollow && !TextUtils.isEmpty(getText())) {
            TextPaint textPaint = getPaint();
            int dis = getLineBounds(0, null);
            String rmb = "元";

            /**
             * 1. getPaddingLeft() 空间距离控件左边的宽度
             * 2. getPaint().measureText(getText().toString()) 文字的长度
             */
            canvas.drawText(rmb, getPaddingLeft() + getPaint().measureText(getText().toString()),
                    canvas.getClipBounds().top + dis, textPaint);
        }
    }

    /**
     * 获取所写文字的宽度
     *
     * @return
     */
    private int getTextW() {

        Rect bounds = new Rect();
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
        return bounds.width();
    }

    /**
     * 获取所写文字的高度
     *
     * @return
     */
    private int getTextH() {

        Rect bounds = new Rect();
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
        return bounds.height();
    }

}
