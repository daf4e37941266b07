/*
 * A text view that draws a spinning loading indicator beside its first line of text, or shows a
 * failure or empty message instead. updateLoadingState runs the indicator when the view is visible
 * and neither showLoadFail nor showNone is set. The setters, setVisibility and attaching all call
 * updateLoadingState, and detaching stops the indicator. onDraw places the indicator before the
 * text because the text's x offset is taken from the indicator's right bound. That offset is
 * cached in a PointF, and each setText clears its x so the next draw positions the text again.
 */
package com.galdatix.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.dimen.ScaledDimens;
import app.ui.drawable.LoadingDrawable;

import com.galdatix.R;

public class BottomLoadingView extends TextView {
    public int indicatorSize = 0;
    public LoadingDrawable loadingDrawable = null;
    public boolean showLoadFail = false;
    public int indicatorGap = 0;
    public PointF offset = null;
    public boolean showNone = false;

    public BottomLoadingView(Context context) {
        super(context);
        initView();
    }

    public BottomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        indicatorSize = ScaledDimens.scaledDp25;
        indicatorGap = ScaledDimens.scaledDp10;
        loadingDrawable = new LoadingDrawable();

        // With the view as callback, every frame the drawable invalidates reaches
        // invalidateDrawable below, which redraws the whole view.
        loadingDrawable.setCallback(this);
        loadingDrawable.setSize(indicatorSize);
        loadingDrawable.setRunning(true);
    }

    public boolean isShowNone() {
        return showNone;
    }

    public void updateLoadingState() {
        if (null != loadingDrawable) {
            loadingDrawable.setRunning(getVisibility() == VISIBLE && !showLoadFail && !showNone);
        }
    }

    public void showMessage(CharSequence text, boolean animating) {
        // Passing false sets both flags so a later updateLoadingState keeps the indicator stopped;
        // passing true clears both.
        showLoadFail = showNone = !animating;
        setAnimating(animating);
        setText(text);
    }

    public void setAnimating(boolean animating) {
        if (null != loadingDrawable) {
            loadingDrawable.setRunning(animating);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        super.invalidateDrawable(dr);

        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        updateLoadingState();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animation while off screen; onAttachedToWindow recomputes the running state
        // through updateLoadingState.
        if (null != loadingDrawable) {
            loadingDrawable.setRunning(false);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean indicatorRunning = false;

        if (null != loadingDrawable && loadingDrawable.isRunning()) {
            indicatorRunning = true;
            Layout layout = getLayout();

            // Centers the indicator, the gap and the first text line as one group. For example,
            // width 500, line width 200, size 25 and gap 10 give (500-200-25-10)/2 = 132, so the
            // indicator spans 132..157 and the text starts at 167.
            int indicatorLeft = (int) ((getWidth() - layout.getLineWidth(0) - indicatorSize - indicatorGap) / 2f);
            int centerY = (getHeight() - indicatorSize) / 2;

            loadingDrawable.setBounds(indicatorLeft, centerY, indicatorLeft + indicatorSize,
                centerY + indicatorSize);
            loadingDrawable.draw(canvas);
        }

        Layout layout = getLayout();

        if (null != layout) {
            canvas.save();

            if (null == offset) {
                offset = new PointF();
            }

            // A zero x means the offset must be recomputed. setText resets only x, so y keeps the
            // first nonzero value it gets.
            if (0f == offset.x) {
                // While the indicator runs, the text follows its right edge plus the gap;
                // otherwise the text alone is centered horizontally.
                offset.x = indicatorRunning ? (loadingDrawable.getBounds().right + indicatorGap)
                    : ((getWidth() - layout.getLineWidth(0)) / 2f);
            }

            if (0f == offset.y) {
                offset.y = ((getHeight() - layout.getHeight()) / 2);
            }

            canvas.translate(offset.x, offset.y);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    public void setShowLoadFail(boolean showLoadFail) {
        this.showLoadFail = showLoadFail;
        showNone = false;
        // The view is clickable only while the failure text is shown; clearing the failure also
        // clears the text.
        setClickable(showLoadFail);

        if (this.showLoadFail) {
            setText(R.string.text_data_fail);
        } else {
            setText("");
        }

        updateLoadingState();
    }

    public void setShowNone(int resId) {
        showNone = true;
        // Unlike the failure state, the empty state is always clickable and shows the given string
        // resource.
        setClickable(true);
        updateLoadingState();
        setText(resId);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Clearing x makes onDraw recenter the new text for its own line width; offset is null
        // until the first draw that has a layout.
        if (null != offset) {
            offset.x = 0;
        }

        super.setText(text, type);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        updateLoadingState();
    }
}
