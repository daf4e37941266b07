package com.galdatix.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.textdrawable.DrawableTextView;

/**
 * State text with its icon above it (the top compound drawable); icon and text are centred
 * together in the view.
 */
public class TopCompoundItemView extends DrawableTextView {

    public TopCompoundItemView(Context context) {
        super(context);
    }

    public TopCompoundItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void layoutText(Canvas canvas, float textWidth, int width, int height) {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        Drawable top = getCompoundDrawable(1);
        float contentHeight = textHeight;
        if (top != null) {
            contentHeight += top.getIntrinsicHeight() + getCompoundDrawablePadding();
        }
        float y = getPaddingTop() + (height - contentHeight) / 2f;
        if (top != null) {
            // The drawable keeps its intrinsic bounds at 0,0; the canvas is moved instead.
            float left = getPaddingStart() + (width - top.getIntrinsicWidth()) / 2f;
            canvas.save();
            canvas.translate(left, y);
            top.draw(canvas);
            canvas.restore();
            y += top.getIntrinsicHeight() + getCompoundDrawablePadding();
        }
        textX = (int) (getPaddingStart() + (width - textWidth) / 2f);
        textY = (int) (y - metrics.ascent);
    }
}
