/*
 * Spinning loading indicator. Each draw rotates the canvas by angle and, while the view is
 * visible, posts a step 40 ms later that adds 40 degrees and invalidates. The loop therefore lasts
 * only as long as the view keeps being drawn while visible.
 */
package com.galdatix.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.dimen.HandlerUtils;

public class VideoLoadingView extends AppCompatImageView {
    public float angle = 0.0f;
    public Handler handler;

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
        // Being clickable, together with onTouchEvent, lets it absorb touches while shown.
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.rotate(this.angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        if (getVisibility() == View.VISIBLE) {
            scheduleRotation();
        } else {
            // When not visible, the handler goes to HandlerUtils.cancel instead of getting another
            // step.
            HandlerUtils.cancel(this.handler);
        }
    }

    private void scheduleRotation() {
        HandlerUtils.postDelayed(this.handler, new Runnable() {
            @Override
            public void run() {
                // Angles run 0, 40 and so on up to 320, then 360 % 360 wraps back to 0: nine steps
                // per turn, about 360 ms.
                VideoLoadingView.this.angle = (VideoLoadingView.this.angle + 40.0f) % 360.0f;
                VideoLoadingView.this.invalidate();
            }
        }, 40L);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches only while visible.
        return getVisibility() == View.VISIBLE;
    }
}
