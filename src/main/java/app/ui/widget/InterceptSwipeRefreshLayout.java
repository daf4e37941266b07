/*
 * Wraps SwipeRefreshLayout so that, after setNeedStop(true), a drag that has moved vertically more
 * than the touch slop plus 100 pixels from its down point is not intercepted and stays with the
 * children. In every other case, interception is left to the base class.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class InterceptSwipeRefreshLayout extends SwipeRefreshLayout {

    public float downY;
    public int touchSlop;
    public boolean needStop;

    public InterceptSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InterceptSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needStop) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded only while needStop is set, so turning it on
                // mid-gesture compares against an earlier downY.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float distance = Math.abs(moveY - downY);

                // Example: with a touch slop of 24, a move 125 px from downY returns false, while
                // 124 px falls through to the base class.
                if (distance > touchSlop + 100) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedStop(boolean needStop) {
        this.needStop = needStop;
    }
}
