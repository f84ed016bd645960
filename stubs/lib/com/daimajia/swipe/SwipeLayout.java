/*
 * Small stand-in for the SwipeLayout of the com.daimajia.swipe library, written for this project
 * with only the members its code calls. The last child is the surface; the view given to addDrag
 * (or the child holding it) is the hidden action view, kept just past the right edge. A horizontal
 * drag on the surface slides it left and pulls the action view out after it; on release the row
 * settles open or closed.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        PullOut
    }

    public enum DragEdge {
        Right
    }

    /**
     * Told when the layout becomes open or closed.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private ShowMode mShowMode = ShowMode.PullOut;
    private View mBottomView;
    private boolean mOpen;
    private float mOffset;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private float mDownX, mDownY, mDownOffset;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    /**
     * The given view is what a drag from the given edge reveals; when it sits deeper in the
     * layout, the direct child holding it is moved.
     */
    public void addDrag(DragEdge edge, View child) {
        while (child.getParent() != this) {
            child = (View) child.getParent();
        }
        mBottomView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void open() {
        setOpen(true, false);
    }

    public void close() {
        setOpen(false, false);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private int getRevealWidth() {
        return mBottomView == null ? 0 : mBottomView.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBottomView != null) {
            // Laid out just past the right edge; a negative offset pulls it into view.
            int start = getWidth() - getPaddingRight();
            mBottomView.layout(start, mBottomView.getTop(),
                    start + mBottomView.getMeasuredWidth(), mBottomView.getBottom());
        }
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            applyOffset(mOpen ? -getRevealWidth() : 0);
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        if (mBottomView != null && mShowMode == ShowMode.PullOut) {
            mBottomView.setTranslationX(offset);
        }
    }

    private void setOpen(boolean open, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        boolean changed = mOpen != open;
        mOpen = open;
        float target = open ? -getRevealWidth() : 0;
        if (smooth) {
            mAnimator = ValueAnimator.ofFloat(mOffset, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyOffset((Float) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        } else {
            applyOffset(target);
        }
        if (changed) {
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                if (open) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    /**
     * Starts a drag once the finger has moved further sideways than up or down.
     */
    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (mBottomView != null && dx > mTouchSlop && dx > dy) {
            mDragging = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || startDrag(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mBottomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev)) {
                    float offset = mDownOffset + ev.getX() - mDownX;
                    applyOffset(Math.max(-getRevealWidth(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setOpen(mOffset < -getRevealWidth() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }
}
