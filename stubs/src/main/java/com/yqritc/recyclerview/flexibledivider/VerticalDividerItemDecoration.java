// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerview.flexibledivider), which no
// registry here serves; written from the project's callers, with only what they use.
package com.yqritc.recyclerview.flexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A vertical line on the right of each item of a horizontal list. */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
        // The line ignores the item's translationY; the library shifts it along with the item.
        return new Rect(left, parent.getPaddingTop() + mMarginStart, left + mSize,
                parent.getHeight() - parent.getPaddingBottom() - mMarginEnd);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
