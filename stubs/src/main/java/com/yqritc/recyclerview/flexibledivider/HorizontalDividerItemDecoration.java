// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerview.flexibledivider), which no
// registry here serves; written from the project's callers, with only what they use.
package com.yqritc.recyclerview.flexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A horizontal line under each item of a vertical list, inset by the left and right margins. */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
        // The line ignores the item's translationX; the library shifts it along with the item.
        return new Rect(parent.getPaddingLeft() + mMarginStart, top,
                parent.getWidth() - parent.getPaddingRight() - mMarginEnd, top + mSize);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        /** The same margin on the left and on the right, in pixels. */
        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            mMarginStart = leftMargin;
            mMarginEnd = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
