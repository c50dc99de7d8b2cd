// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerview.flexibledivider), which no
// registry here serves; written from the project's callers, with only what they use.
package com.yqritc.recyclerview.flexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider of one colour after each item (under it, or on its right for a vertical
 * divider), leaving room for it; the last item gets none unless showLastDivider was asked for.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    protected final int mSize;
    protected final int mMarginStart;
    protected final int mMarginEnd;
    private final boolean mShowLastDivider;
    protected final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        mSize = builder.mSize;
        mMarginStart = builder.mMarginStart;
        mMarginEnd = builder.mMarginEnd;
        mShowLastDivider = builder.mShowLastDivider;
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** The divider's rectangle after this child. */
    protected abstract Rect getDividerBound(RecyclerView parent, View child);

    /** Room for the divider in the item's offsets. */
    protected abstract void setItemOffsets(Rect outRect, int size);

    private boolean hasDivider(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) return false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Each position counts alone, so in a grid only the very last item has no divider; the
        // library leaves out the whole last row.
        return mShowLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            setItemOffsets(outRect, mSize);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint.getColor() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                c.drawRect(getDividerBound(parent, child), mPaint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        int mSize = DEFAULT_SIZE;
        /**
         * Without color() this stub paints this fixed grey, while the library draws the theme's
         * listDivider drawable.
         */
        int mColor = 0xffdddddd;
        int mMarginStart;
        int mMarginEnd;
        boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        /** The divider's thickness in pixels. */
        public T size(int size) {
            mSize = size;
            return (T) this;
        }

        public T color(int color) {
            mColor = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(mContext.getResources().getColor(colorId));
        }

        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }
    }
}
