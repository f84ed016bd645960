/*
 * Small stand-in for the CardStack of the com.wenchao.cardstack library, written for this project
 * with only the members its code calls. It shows the adapter's card at the current index; a fling
 * to either side moves on to the next card, and with loop enabled the cards start again from the
 * first (the index keeps counting, so callers wrap it by the card count).
 */
package com.wenchao.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

public class CardStack extends FrameLayout {

    private ArrayAdapter<?> mAdapter;
    private boolean mEnableLoop;
    private int mIndex;
    private View mCard;
    private final GestureDetector mDetector;

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY) || !hasCard()) {
                    return false;
                }
                mIndex++;
                showCard();
                if (hasCard()) {
                    mCard.setAlpha(0f);
                    mCard.animate().alpha(1f).setDuration(200);
                }
                return true;
            }
        });
    }

    /**
     * The layout of a card: it is inflated once and handed to the adapter to fill.
     */
    public void setContentResource(int resource) {
        mCard = LayoutInflater.from(getContext()).inflate(resource, this, false);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        mAdapter = adapter;
        mIndex = 0;
        showCard();
    }

    public void setEnableLoop(boolean enableLoop) {
        mEnableLoop = enableLoop;
    }

    /**
     * The number of cards swiped away so far; with loop on it can run past the card count.
     */
    public int getCurrIndex() {
        return mIndex;
    }

    private boolean hasCard() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        return count > 0 && (mEnableLoop || mIndex < count);
    }

    private void showCard() {
        if (!hasCard()) {
            if (mCard != null) {
                mCard.setVisibility(GONE);
            }
            return;
        }
        View card = mAdapter.getView(mIndex % mAdapter.getCount(), mCard, this);
        if (card != mCard && mCard != null) {
            removeView(mCard);
        }
        if (card.getParent() == null) {
            addView(card);
        }
        mCard = card;
        mCard.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
