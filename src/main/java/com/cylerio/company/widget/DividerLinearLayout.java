/*
 * Draws configurable dividers before, between and after the children of a linear layout, and can
 * make weighted children as large as the largest child. Space for each divider is reserved in
 * measureChildWithMargins by writing the divider size into the child's margin. The draw methods
 * read that margin back to place the divider in the gap. hasDividerBeforeChildAt is the rule that
 * both measuring and drawing consult. One child index, set from XML, can be left out of divider
 * drawing, and -1 leaves none out.
 */
package com.cylerio.company.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cylerio.company.R;
import com.linearlistview.internal.IcsLinearLayout;

public class DividerLinearLayout extends IcsLinearLayout {

    /**
     * Selects the clip-based drawing used for color dividers on platforms older than Honeycomb.
     */
    private static final boolean honeycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * Positions in this array are the TypedArray indices read in the constructor: 0 divider, 1
     * measureWithLargestChild, 2 showDividers, 3 dividerPadding.
     */
    private static final int[] dividerAttrs = {
            android.R.attr.divider,
            android.R.attr.measureWithLargestChild,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding,
    };
    private Drawable dividerDrawable;
    private int showDividers;
    private int dividerPadding;
    private boolean measureWithLargestChild;
    private boolean isColorDivider;
    /**
     * Taken from the drawable's intrinsic size, or 0 with no drawable; used both as the reserved
     * margin and as the divider thickness.
     */
    protected int dividerWidth;
    protected int dividerHeight;
    /**
     * Index of a child whose divider is not drawn and which does not count as a visible
     * predecessor; -1 means none.
     */
    private int skippedChild = -1;

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, dividerAttrs);
        setDividerDrawable(a.getDrawable(0));
        showDividers = a.getInt(2, SHOW_DIVIDER_NONE);
        dividerPadding = a.getDimensionPixelSize(3, 0);
        measureWithLargestChild = a.getBoolean(1, false);
        a.recycle();

        a = context.obtainStyledAttributes(attrs,
                R.styleable.DividerLinearLayout);
        skippedChild = a.getInt(0, -1);
        a.recycle();
    }

    @Override
    public void setShowDividers(int showDividers) {
        // Layout is requested only on a change, because the margins reserved for dividers depend
        // on these flags.
        if (showDividers != this.showDividers) {
            requestLayout();
            invalidate();
        }
        this.showDividers = showDividers;
    }

    @Override
    public int getShowDividers() {
        return showDividers;
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        if (drawable == dividerDrawable) {
            return;
        }

        dividerDrawable = drawable;
        isColorDivider = drawable instanceof ColorDrawable;

        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }

        // With no drawable the view skips onDraw altogether; a new drawable changes the reserved
        // margins, hence the new layout.
        setWillNotDraw(drawable == null);
        requestLayout();
    }

    @Override
    public void setDividerPadding(int padding) {
        dividerPadding = padding;
    }

    @Override
    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public int getDividerWidth() {
        return dividerWidth;
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

        // The margin on the divider side is set to the divider size, replacing the child's value;
        // in a vertical layout with a 2 px divider, each child after a visible one gets a
        // topMargin of 2.
        if (hasDividerBeforeChildAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        // The end divider is reserved as the last child's bottom or right margin, because there is
        // no child at index count.
        if (index == count - 1) {
            if (hasDividerBeforeChildAt(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Dividers are drawn before super.onDraw, so the layout's own drawing goes over them.
        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }
        super.onDraw(canvas);
    }

    // Draws the dividers of a vertical layout. The base's package-private method of this name
    // cannot be overridden from this package; onDraw calls this one.
    public void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // A skipped child's divider is not drawn, though measureChildWithMargins still
            // reserved its margin, so that gap stays empty.
            if (i == skippedChild) {
                continue;
            }
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // The topMargin reserved during measuring is where the divider sits, directly
                    // above the child.
                    final int top = child.getTop() - params.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
        if (hasDividerBeforeChildAt(count)) {
            int bottom;
            final View child = getChildAt(count - 1);
            // Only with no children, where getChildAt(-1) returns null, is the end divider placed
            // against the bottom padding; otherwise it starts at the last child's bottom edge,
            // inside its reserved bottom margin.
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    // Draws the dividers of a horizontal layout. The base's package-private method of this name
    // cannot be overridden from this package; onDraw calls this one.
    public void drawDividersHorizontal(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == skippedChild) {
                continue;
            }
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams params =
                            (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - params.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
        // Same end-divider rule as the vertical case, on the right side.
        if (hasDividerBeforeChildAt(count)) {
            int right;
            final View child = getChildAt(count - 1);
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    // Draws one horizontal divider line starting at the given top.
    public void drawHorizontalDivider(Canvas canvas, int top) {
        // Before Honeycomb a color divider is drawn inside a clip set to the divider rectangle,
        // and save/restore keeps that clip from reaching later drawing; otherwise the drawable
        // gets those bounds. The line spans between the side paddings inset by dividerPadding, so
        // width 400, padding 16 on each side and dividerPadding 8 give x from 24 to 376.
        if (isColorDivider && !honeycombOrLater) {
            canvas.save();
            canvas.clipRect(getPaddingLeft() + dividerPadding, top, getWidth()
                            - getPaddingRight() - dividerPadding,
                    top + dividerHeight);
            dividerDrawable.draw(canvas);
            canvas.restore();
        } else {
            dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top, getWidth()
                    - getPaddingRight() - dividerPadding, top + dividerHeight);
            dividerDrawable.draw(canvas);
        }
    }

    // Draws one vertical divider line starting at the given left.
    public void drawVerticalDivider(Canvas canvas, int left) {
        // Same as the horizontal divider turned 90 degrees: it spans from top to bottom padding
        // inset by dividerPadding, and is dividerWidth wide.
        if (isColorDivider && !honeycombOrLater) {
            canvas.save();
            canvas.clipRect(left, getPaddingTop() + dividerPadding, left
                            + dividerWidth,
                    getHeight() - getPaddingBottom() - dividerPadding);
            dividerDrawable.draw(canvas);
            canvas.restore();
        } else {
            dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding, left
                    + dividerWidth, getHeight() - getPaddingBottom()
                    - dividerPadding);
            dividerDrawable.draw(canvas);
        }
    }

    // Whether a divider is drawn before the child at the given index.
    @Override
    public boolean hasDividerBeforeChildAt(int childIndex) {
        // Index 0 and index count depend only on the beginning and end flags; a middle index needs
        // the middle flag and an earlier child that is neither gone nor skipped. With children A,
        // B gone, C and the middle flag, C gets a divider because A is visible, and B's is never
        // drawn because the draw loop passes over gone children.
        if (childIndex == 0) {
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (showDividers & SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE && i != skippedChild) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            return hasVisibleViewBefore;
        }
        return false;
    }

    @Override
    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChild;
    }

    @Override
    public void setMeasureWithLargestChildEnabled(boolean enabled) {
        measureWithLargestChild = enabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first; the largest-child pass only adjusts its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureWithLargestChild) {
            switch (getOrientation()) {
                case HORIZONTAL:
                    measureHorizontal();
                    break;
                case VERTICAL:
                    measureVertical();
                    break;
            }
        }
    }

    /**
     * The largest height is taken over every child. Weighted visible children are re-measured to
     * exactly that height with their width kept, unweighted ones keep theirs, and margins (divider
     * margins included) plus padding are added. Heights 40 weighted, 60 unweighted and 30
     * weighted, with no margins and padding 10 on top and bottom, give 60 + 60 + 60 + 20 = 200.
     */
    private void measureVertical() {
        int childCount = getChildCount();
        int largestChild = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            largestChild = Math.max(child.getMeasuredHeight(), largestChild);
        }
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp =
                    (LayoutParams) child.getLayoutParams();
            float childWeight = lp.weight;
            if (childWeight > 0) {
                totalHeight += largestChild;
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(largestChild, MeasureSpec.EXACTLY));
            } else {
                totalHeight += child.getMeasuredHeight();
            }
            totalHeight += lp.topMargin + lp.bottomMargin;
        }
        totalHeight += getPaddingTop() + getPaddingBottom();

        // Only the height is replaced; the width from the normal pass stays.
        setMeasuredDimension(getMeasuredWidth(), totalHeight);
    }

    /**
     * Mirror of measureVertical along the width, taking the widest child; the measured height from
     * the normal pass is kept.
     */
    private void measureHorizontal() {
        int childCount = getChildCount();
        int largestChild = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            largestChild = Math.max(child.getMeasuredWidth(), largestChild);
        }
        int totalWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp =
                    (LayoutParams) child.getLayoutParams();
            float childWeight = lp.weight;
            if (childWeight > 0) {
                totalWidth += largestChild;
                child.measure(MeasureSpec.makeMeasureSpec(largestChild, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                totalWidth += child.getMeasuredWidth();
            }
            totalWidth += lp.leftMargin + lp.rightMargin;
        }
        totalWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(totalWidth, getMeasuredHeight());
    }
}
