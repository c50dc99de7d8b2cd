/*
 * Gives a ViewPager a rubber-band effect at its ends. When the user drags past the first or last
 * page, or drags at all with a single page, the whole view shifts by half the finger movement
 * through layout(). onInterceptTouchEvent records the starting finger x and page on ACTION_DOWN.
 * onTouchEvent moves the view and consumes moves while it is displaced, and on ACTION_UP it
 * animates the view back. The resting bounds are kept in originalBounds, which is empty whenever
 * the view is not displaced, and a registered listener gets the current page and last drag
 * direction after the return animation ends.
 */
package com.cylerio.company.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BounceBackViewPager extends ViewPager {
    /**
     * Page shown when the current gesture began; only page 0 and page count - 1 allow the
     * overscroll drag.
     */
    private int startItem;
    /**
     * Bounds before the first displacement of a gesture; empty means the view sits in its normal
     * place, and the bounce-back only runs when it is not empty.
     */
    private Rect originalBounds;
    /**
     * False only while a displacement is in progress; moves are consumed while it is false.
     */
    private boolean settled;
    private OnViewPagerScrollListener scrollListener;
    /**
     * Direction of the last finished gesture, true for right-to-left; passed to the listener, and
     * left unchanged when the finger ends where it first moved.
     */
    private boolean movedLeft;

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        startItem = 0;
        originalBounds = new Rect();
        settled = true;
        movedLeft = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Finger x at the previous event; each move's offset is measured against it and it is then
     * advanced, so offsets are per event, not per gesture.
     */
    private float lastX = 0.0f;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on ACTION_DOWN so the first move of a new gesture is measured from the touch
            // point rather than from where the last gesture ended.
            lastX = ev.getX();
            startItem = getCurrentItem();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Position of the first move of a gesture, used on ACTION_UP to pick the direction; 0 means
     * not yet captured, and both are reset to 0 on ACTION_UP.
     */
    float downX = 0;
    float downY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {


                if (downX <= 0 && downY <= 0) {
                    downX = ev.getX();
                    downY = ev.getY();
                }

                // A single page has no neighbour on either side, so both directions overscroll.
                if (getAdapter().getCount() == 1) {

                    float currentX = ev.getX();
                    float offSet = currentX - lastX;
                    lastX = currentX;


                    // Steps of 10 pixels or less do not start a drag; a 24 px step to the right
                    // moves the view 12 px right.
                    if (offSet > 10) {
                        dragBy(offSet);
                    } else if (offSet < -10) {
                        dragBy(offSet);

                    } else {
                        // Once a drag is under way, small steps still follow the finger, except a
                        // step that would put the left edge exactly back on its original place.
                        if (!settled) {
                            if (getLeft() + (int) (offSet * 0.5f) == originalBounds.left) {

                            } else {
                                int totalOffset = (int) (offSet * 0.5f);

                                layout(getLeft() + totalOffset, getTop(), getRight() + totalOffset, getBottom());
                            }

                        }
                    }

                } else {

                    // Only the end pages overscroll; from a middle page the gesture is left wholly
                    // to ViewPager.
                    if (startItem == 0 || startItem == getAdapter().getCount() - 1) {

                        float currentX = ev.getX();
                        float offSet = currentX - lastX;
                        lastX = currentX;

                        if (startItem == 0) {
                            // On the first page only a rightward drag starts a displacement; later
                            // small steps apply only while the left edge stays at or right of its
                            // original place, so the view cannot pass its resting spot to the
                            // left.
                            if (offSet > 10) {
                                dragBy(offSet);
                            } else {
                                if (!settled) {
                                    if (getLeft() + (int) (offSet * 0.5f) >= originalBounds.left) {
                                        int totalOffset = (int) (offSet * 0.5f);
                                        layout(getLeft() + totalOffset, getTop(), getRight() + totalOffset, getBottom());
                                    }
                                }
                            }

                        } else {
                            // Mirror of the first-page case: a leftward drag starts it, and later
                            // small steps keep the right edge at or left of its original place.
                            if (offSet < -10) {
                                dragBy(offSet);
                            } else {
                                if (!settled) {
                                    int totalOffset = (int) (offSet * 0.5f);

                                    if (getRight() + totalOffset <= originalBounds.right) {
                                        layout(getLeft() + totalOffset, getTop(), getRight() + totalOffset, getBottom());
                                    }

                                }
                            }

                        }
                    } else {
                        settled = true;
                    }
                }


                // While displaced, the move is consumed so ViewPager does not also scroll the
                // pages.
                if (!settled) {
                    return true;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                // The listener fires only when the animation ends, by which time movedLeft below
                // has been updated.
                bounceBackIfMoved();
                if (downX > ev.getX()) {
                    movedLeft = true;
                } else if (downX < ev.getX()) {
                    movedLeft = false;
                }

                downX = 0;
                downY = 0;
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Saves the bounds only at the first displacement of a gesture, so later steps and the return
     * use the true resting place; each step moves the view by half the offset, truncated toward
     * zero.
     */
    private void dragBy(float offSet) {
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        settled = false;
        int totalOffset = (int) (offSet * 0.5f);
        layout(getLeft() + totalOffset, getTop(), getRight() + totalOffset, getBottom());
    }

    private void bounceBackIfMoved() {
        if (!originalBounds.isEmpty()) {
            animateBack();
        }
    }

    private void animateBack() {
        // The translation starts before the view is laid back at its original bounds; clearing the
        // bounds and setting settled afterwards make the next gesture record fresh bounds.
        TranslateAnimation translate = new TranslateAnimation(getLeft(), originalBounds.left, 0, 0);
        translate.setDuration(300);
        translate.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (BounceBackViewPager.this.scrollListener != null) {
                    BounceBackViewPager.this.scrollListener.onPageSettled(BounceBackViewPager.this.getCurrentItem(), movedLeft);
                }
            }
        });
        startAnimation(translate);
        layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
        settled = true;
    }

    public void setOnViewPagerScrollListener(OnViewPagerScrollListener listener) {
        this.scrollListener = listener;
    }


    /**
     * Callback for the end of the bounce-back animation; it fires only after a real displacement,
     * not after ordinary page swipes.
     */
    public interface OnViewPagerScrollListener {
        void onPageSettled(int currentItem, boolean movedLeft);
    }

}
