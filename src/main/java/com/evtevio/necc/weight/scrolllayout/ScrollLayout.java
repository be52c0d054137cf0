/*
 * Moves all of its content through its own vertical scroll: the offset, the distance of the
 * content's top below the layout's top, is the negative of scrollY. A gesture is intercepted only
 * once it counts as a vertical drag that the inner ContentRecyclerView cannot take itself.
 * onTouchEvent then follows the finger from the offset recorded at the down event, clamped to the
 * allowed range. On release it animates over 250 ms to the place it picks. The open flag records
 * the last place chosen, so a change of size puts the sheet back there. Callers set the offsets
 * before layout.
 */
package com.evtevio.necc.weight.scrolllayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtevio.necc.weight.scrolllayout.content.ContentRecyclerView;

/**
 * A bottom sheet. Open: its content starts minOffset px below the top. Closed: only the bottom
 * maxOffset px show. With exit support a drag below the closed place hides it whole.
 * Vertical drags move it; on release it settles at the nearer place.
 */
public class ScrollLayout extends FrameLayout {

    private int minOffset;
    private int maxOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    /**
     * Starts open, so the first layout places the content at minOffset.
     */
    private boolean open = true;
    private ObjectAnimator animator;
    private final int touchSlop;
    private float downX, downY;
    /**
     * The offset at the down event; each move adds the finger's total travel to it instead of
     * adding up per-event steps.
     */
    private int downOffset;
    /**
     * Set from the move that starts a drag until up or cancel; while it is set, onLayout leaves
     * the offset alone.
     */
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    /** Opens at once, with no animation. */
    public void setToOpen() {
        cancelAnimation();
        open = true;
        setOffset(minOffset);
    }

    public void scrollToOpen() {
        open = true;
        animateTo(minOffset);
    }

    public void scrollToClose() {
        open = false;
        animateTo(closedOffset());
    }

    private int closedOffset() {
        // For example, height 1000 and maxOffset 200 give 800. It is never above the open place:
        // minOffset 100 with maxOffset 1200 gives max(100, -200) = 100, the same as open.
        return Math.max(minOffset, getHeight() - maxOffset);
    }

    /** Distance of the content's top from this layout's top. */
    private int offset() {
        return -getScrollY();
    }

    private void setOffset(int offset) {
        // A negative scroll shows the content lower down: offset 300 becomes scrollY -300.
        scrollTo(0, -offset);
    }

    private void animateTo(int offset) {
        cancelAnimation();
        // Animates the scrollY property from its current value to the target. The animator is kept
        // so that a new drag, or setToOpen, can cancel it.
        animator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), -offset);
        animator.setDuration(250);
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed and neither a drag nor an animation is moving the
        // sheet. Before the first layout getHeight is 0, so this is where the closed place is
        // first worked out from the real height.
        if (changed && !dragging && (animator == null || !animator.isRunning())) {
            setOffset(open ? minOffset : closedOffset());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reads the current offset, which may be midway through an animation the drag is
                // about to cancel.
                downOffset = offset();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With a touch slop of 8: dy 20 and dx 30 counts as vertical only when horizontal
                // scrolling is not allowed; dy 5 never counts.
                boolean vertical = Math.abs(dy) > touchSlop && (Math.abs(dy) > Math.abs(dx) || !allowHorizontalScroll);
                // A list that can still scroll that way keeps the drag.
                View list = findList(this);
                // A downward finger (dy > 0) asks whether the list can scroll back toward its top.
                // The list keeps the drag only while the sheet is open; a closed sheet takes every
                // vertical drag. The list is searched for on every move.
                if (vertical && !(open && list != null && list.canScrollVertically(dy > 0 ? -1 : 1))) {
                    cancelAnimation();
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes over the gesture: the child receives a cancel and later events go
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims a down that no child consumed, so moves over empty parts of the sheet
                // still reach this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // With exit support a drag may go down to getHeight, where the content lies wholly
                // below the layout.
                int lowest = supportExit ? getHeight() : closedOffset();
                // For example, downOffset 800 with the finger moved up 300 gives 500, then it is
                // clamped between minOffset and lowest.
                setOffset(Math.max(minOffset, Math.min(lowest, downOffset + (int) (ev.getY() - downY))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int now = offset();
                int closed = closedOffset();
                // Any release below the closed place hides the sheet: with closed at 800, a
                // release at 820 animates to the full height.
                if (supportExit && now > closed) {
                    open = false;
                    animateTo(getHeight());
                } else if (now - minOffset < closed - now) {
                    scrollToOpen();
                } else {
                    scrollToClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A depth-first search that returns the first ContentRecyclerView found, or null when there is
     * none.
     */
    private static ContentRecyclerView findList(View view) {
        if (view instanceof ContentRecyclerView) return (ContentRecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ContentRecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
