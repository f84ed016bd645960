/*
 * Lets swiping be switched off: when the flag is false, both touch handlers return false without
 * calling ViewPager, so drags neither move pages nor are taken from child views.
 */
package apps.wm.saferides.hausco.custom_ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; its pages then change only through setCurrentItem.
 */
public class NonSwipeViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until setPagingEnabled(false).
     */
    private boolean pagingEnabled = true;

    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so ViewPager never sees the event while paging is disabled.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
