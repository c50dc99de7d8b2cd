// Stand-in for flexbox 1.x (com.google.android.flexbox), which no registry here serves at Support
// Library versions; written from the project's callers, with only what they use.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a FlexboxLayoutManager with a drawable: HORIZONTAL puts it under each item
 * (its height between lines), VERTICAL on each item's right (its width between items), BOTH both.
 */
public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 1 << 1;
    public static final int BOTH = HORIZONTAL | VERTICAL;

    private Drawable mDrawable;
    private int mOrientation = BOTH;

    /**
     * The context is ignored and no drawable is set, so there is no spacing until setDrawable. The
     * library starts with the theme's list divider.
     */
    public FlexboxItemDecoration(Context context) {
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDrawable == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, (mOrientation & VERTICAL) != 0 ? mDrawable.getIntrinsicWidth() : 0,
                (mOrientation & HORIZONTAL) != 0 ? mDrawable.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDrawable == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if ((mOrientation & HORIZONTAL) != 0) {
                mDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + mDrawable.getIntrinsicHeight());
                mDrawable.draw(c);
            }
            if ((mOrientation & VERTICAL) != 0) {
                mDrawable.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + mDrawable.getIntrinsicWidth(), child.getBottom());
                mDrawable.draw(c);
            }
        }
    }
}
