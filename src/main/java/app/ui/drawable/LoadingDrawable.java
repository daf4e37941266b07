/*
 * Spinner that draws two arcs 180 degrees apart. It is animated by a handler runnable that reposts
 * itself every FRAME_DELAY_MS and steps a state machine through growing, holding, shrinking and
 * pausing the sweep while advancing rotation. setRunning(true) cancels any pending step and starts
 * the loop; the loop only stops when setRunning(false) cancels the handler. Arc geometry is
 * relative to the bounds origin and is translated in at draw time.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.ui.dimen.HandlerUtils;
import app.ui.dimen.ScaledDimens;

public class LoadingDrawable extends Drawable {
    public int size;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcBounds = new RectF();
    public int strokeWidth;
    public AnimState state = AnimState.IDLE;
    public int sweepAngle = 0;       // 当前圆弧覆盖角度
    public int rotation = 0;
    public static final int KEEP_FRAMES = 12;
    public int keepFrames = 0;
    public static final long FRAME_DELAY_MS = 30;
    public static final int SWEEP_STEP = 6;
    public static final int ROTATION_STEP = 60;
    /**
     * 6 + 3 = 9 degrees, the shortest sweep after shrinking.
     */
    public static final int MIN_SWEEP = SWEEP_STEP + SWEEP_STEP/2;
    public static final int MAX_SWEEP = 153;
    public int  waitFrames = 0;
    public static final int WAIT_FRAMES = 5;
    /**
     * Bound to the looper of the thread that constructs the drawable.
     */
    public Handler handler = new Handler();
    public boolean running = true;

    public enum AnimState {
        IDLE,
        ADD,
        KEEP,
        SUB,
        WAIT;
    }

    public LoadingDrawable() {
        strokeWidth = ScaledDimens.scaledDp2;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        int startColor = MelonModApp.instance.getResources().getColor(R.color.color_main);
        int endColor = MelonModApp.instance.getResources().getColor(R.color.color_main);
        // size is still 0 here, so the gradient is centred at the origin; both colours are the
        // same resource, so the arc is one colour.
        paint.setShader(new SweepGradient(
                size / 2, size / 2,
                new int[]{startColor, endColor},
                null
        ));
        sweepAngle = MIN_SWEEP;
    }

    /**
     * arcBounds start near (0,0), so the canvas is moved to the bounds origin and rotated about
     * the bounds centre.
     */
    private void drawSpinnerArc(Canvas canvas, int startAngle) {
        canvas.save();
        canvas.translate(getBounds().left , getBounds().top );
        canvas.rotate(startAngle, getBounds().width() / 2, getBounds().height() / 2);
        canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
        canvas.restore();
    }

    /**
     * Cycle: IDLE adds one step, ADD grows 6 per frame until it passes 153 and is clamped there,
     * KEEP turns 60 per frame for 12 frames, SUB shrinks 6 per frame until it drops below 9 and is
     * clamped to 9, and WAIT runs 5 frames before returning to IDLE. Starting from 0 after
     * setRunning, ADD goes 6, 12, ... 150, then 156 is clamped to 153.
     */
    private void animateStep() {
        HandlerUtils.postDelayed(handler, () -> {
            switch (state) {
                case IDLE:
                    state = AnimState.ADD;
                    sweepAngle += SWEEP_STEP;
                    rotation += SWEEP_STEP;
                    break;
                case ADD:
                    sweepAngle += SWEEP_STEP;
                    if (sweepAngle > MAX_SWEEP) {
                        sweepAngle = MAX_SWEEP;
                        state = AnimState.KEEP;
                        rotation += ROTATION_STEP;
                    } else {
                        rotation += SWEEP_STEP;
                    }
                    break;
                case KEEP:
                    keepFrames++;
                    rotation += ROTATION_STEP;
                    if (keepFrames >= KEEP_FRAMES) {
                        keepFrames = 0;
                        state = AnimState.SUB;
                    }
                    break;
                case SUB:
                    sweepAngle -= SWEEP_STEP;
                    rotation += SWEEP_STEP*2;
                    if (sweepAngle < MIN_SWEEP) {
                        sweepAngle = MIN_SWEEP;
                        state = AnimState.WAIT;   // 进入等待状态
                    }
                    break;
                case WAIT:
                    waitFrames++;
                    rotation += SWEEP_STEP;
                    if (waitFrames >= WAIT_FRAMES) {
                        waitFrames = 0;
                        state = AnimState.IDLE;
                    }
                    break;
            }

            invalidateSelf();
            animateStep();
        }, FRAME_DELAY_MS);
    }

    public boolean isRunning() {
        return running;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Insetting by the stroke width keeps the stroke inside the bounds.
        arcBounds.left = strokeWidth;
        arcBounds.top = strokeWidth;
        arcBounds.right = bounds.width() - strokeWidth;
        arcBounds.bottom = bounds.height() - strokeWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        // rotation is reduced modulo 360 in place, so it stays bounded. For example, 400 becomes
        // 40, and the arcs start at 220 and 40.
        int mainRot = (rotation %= 360) + 180;
        int trailRot = rotation % 360;
        drawSpinnerArc(canvas, mainRot);
        drawSpinnerArc(canvas, trailRot);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    /**
     * Both branches cancel first, so a restart never leaves two posting loops running.
     */
    public void setRunning(boolean running) {
        this.running = running;
        this.sweepAngle = 0;
        this.rotation = 0;
        if(running) {
            HandlerUtils.cancel(handler);
            animateStep();
        } else {
            HandlerUtils.cancel(handler);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        // 0 until setSize is called.
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }
}
