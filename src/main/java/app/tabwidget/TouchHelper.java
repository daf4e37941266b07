/*
 * Turns touch events on one view into tap selections through a Callback. ACTION_DOWN asks the
 * callback which item lies under the finger and stores that position. Moving farther than the
 * system touch slop cancels the press. ACTION_UP on a still-pressed item calls onSelect and then
 * reset. pressedIndex is shared across these events, with -1 meaning nothing is pressed; Builder
 * creates the helper, sets the view's clickable flag and installs the listener.
 */
package app.tabwidget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galdatix.application.MelonModApp;

public class TouchHelper {
    public Callback callback;
    public int touchSlop = 0;
    public float downX = 0;
    public float downY = 0;
    public int pressedIndex;
    public View view;

    /**
     * Runs synchronously on ACTION_UP: onSelect receives the pressed index before reset clears it
     * and calls onRelease.
     */
    public Runnable clickAction = new Runnable() {
        @Override
        public void run() {
            callback.onSelect(pressedIndex);
            reset();
        }
    };

    private void attachTo(View v) {
        view = v;
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // A view that is not clickable leaves every event unhandled; Builder leaves the
                // view unclickable unless setClickable(true) was called.
                if(!view.isClickable()) {
                    return handled;
                }
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressedIndex = callback.hitTest(event.getX(), event.getY());
                        setDownPosition(event.getX(), event.getY());
                        // The view is marked pressed even when the hit test found nothing, though
                        // handled stays false in that case.
                        view.setPressed(true);
                        if (pressedIndex > -1) {
                            handled = true;
                            view.invalidate();
                        }
                    }
                    // falls through: the slop check cannot trigger right after the down position was stored
                    case MotionEvent.ACTION_MOVE: {
                        // Moving past the slop sets pressedIndex to -1, so the later ACTION_UP
                        // selects nothing; reset runs again on each further move past the slop.
                        if (isBeyondSlop(event.getX(), event.getY()))
                            reset();
                        if (pressedIndex > -1)handled = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (pressedIndex != -1) {
                            clickAction.run();
                            handled = true;
                            break;
                        }
                        reset();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        reset();
                        break;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Calls onRelease on the callback before clearing the press, then redraws the view.
     */
    private void reset() {
        callback.onRelease();
        pressedIndex = -1;
        view.setPressed(false);
        view.invalidate();
    }

    public void setDownPosition(Float x, Float y) {
        downX = x;
        downY = y;
    }

    public boolean isBeyondSlop(Float x, Float y) {
        // True when either axis moved strictly more than the slop: with slop 8, a 10-pixel
        // horizontal move is beyond it and an 8-pixel move is not.
        return Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop;
    }

    public TouchHelper() {
        // Density-scaled slop, read from the application context.
        touchSlop = ViewConfiguration.get(MelonModApp.instance).getScaledTouchSlop();
    }

    /**
     * By default hitTest reports -1, so nothing is ever pressed unless a subclass overrides it.
     */
    public static class Callback {
        public int hitTest(float x, float y) {
            return -1;
        }
        public void onSelect(int i) {
        }
        public void onRelease() {

        }
    }

    public static class Builder {
        public View view;
        public boolean clickable;
        public Callback callback;
        public Builder(View v) {
            view = v;
        }

        public TouchHelper build() {
            view.setClickable(clickable);
            TouchHelper helper = new TouchHelper();
            // The listener reads callback only when an event arrives, so assigning it after
            // attachTo still applies to those events.
            helper.attachTo(view);
            helper.callback = callback;
            return helper;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }
}
