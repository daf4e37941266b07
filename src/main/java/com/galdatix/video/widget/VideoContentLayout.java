/*
 * Hosts the video area: while not full screen its height follows its width, and while full screen
 * it asks its parent not to intercept touches so gestures reach the player.
 */
package com.galdatix.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class VideoContentLayout extends RelativeLayout {
    public boolean fullScreen;
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public VideoContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is passed on every event, so a scrolling parent may take touches only while not
        // full screen.
        getParent().requestDisallowInterceptTouchEvent(this.fullScreen);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        // Outside full screen the height follows the width at a fixed ratio
        if (!this.fullScreen) {
            // With integer division, a 334 px width gives 187 px, and a 1080 px width gives
            // 1080*187/334 = 604 px.
            heightSpec = MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * 187) / 334, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
