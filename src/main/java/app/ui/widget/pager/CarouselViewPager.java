/*
 * A ViewPager that can size itself to a fixed width-to-height ratio read from ratio_x and ratio_y,
 * and can advance pages on a timer. Auto scroll is a Runnable that moves to the next page and
 * reposts itself on the view's handler every autoScrollInterval milliseconds. When carousel is on,
 * touch events pause the timer on a press and restart it on release. Exceptions from the base
 * touch handling and from setCurrentItem are caught so paging errors don't propagate.
 */
package app.ui.widget.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galdatix.R;

import app.ui.dimen.HandlerUtils;
import app.ui.dimen.UiUtils;

public class CarouselViewPager extends ViewPager {
    /**
     * The one-argument constructor leaves these at -1, and the attribute constructor sets them to
     * the attribute value or 0. onMeasure applies a ratio only when both values are positive.
     */
    public int ratioWidth = -1;
    public int ratioHeight = -1;

    /**
     * The field is static, so one interval is shared by every instance.
     */
    public static long autoScrollInterval = 3000;
    public boolean autoScrolling = false;
    public Handler handler = new Handler();
    public boolean carousel = false;

    public CarouselViewPager(@NonNull Context context) {
        super(context);
    }

    public CarouselViewPager(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final TypedArray t = context.obtainStyledAttributes(attributeSet, R.styleable.CustomViewPager);
        ratioWidth = t.getInt(R.styleable.CustomViewPager_ratio_x, 0);
        ratioHeight = t.getInt(R.styleable.CustomViewPager_ratio_y, 0);
        t.recycle();
    }

    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // getChildCount counts attached page views, not adapter items. Either branch reposts
            // the task, so it keeps ticking until the handler is cancelled.
            if (autoScrolling && getChildCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            } else {
                autoScrolling = false;
            }
            HandlerUtils.postDelayed(handler, this, autoScrollInterval);
        }
    };

    public void startAutoScroll() {
        // stopAutoScroll runs first so that every start goes through the handler cancel before a
        // new post.
        stopAutoScroll();
        autoScrolling = true;
        HandlerUtils.postDelayed(handler, autoScrollTask, autoScrollInterval);
    }

    public void stopAutoScroll() {
        HandlerUtils.cancel(handler);
        autoScrolling = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending posts are cancelled here only when the hosting activity is finishing.
        if (UiUtils.isActivityFinishing(getContext())) {
            HandlerUtils.cancel(handler);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: with a 16:9 ratio and an EXACTLY width of 1080, the height becomes 1080 * 9 /
        // 16 = 607 after integer division. Width is derived from height only when the width is not
        // exact but the height is.
        if (ratioHeight > 0 && ratioWidth > 0) {
            if (widthMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize * ratioHeight / ratioWidth, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize * ratioWidth / ratioHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // With carousel on, a press pauses auto scroll, and a lift or cancel starts it again.
            // This leaves auto scroll running after any touch, even if it was off before.
            if (carousel){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                }
            }
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            // Any exception from the base interception counts as not intercepting.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (carousel){
                // Keeps parent views from taking over the drag while this pager handles it.
                getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                }
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void setCurrentItem(int item) {
        try {
            // Exceptions from the one-argument call are printed, while the two-argument overload
            // below drops them without output.
            super.setCurrentItem(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception ignored) {
        }

    }

    public void setCarousel(boolean carousel){
        this.carousel = carousel;
    }
}
