/*
 * Draws a text view's text itself, at a position chosen by layoutText; onDraw does not call the
 * TextView drawing. onDraw measures the text, resets textX and textY to 0, and passes the measured
 * width and content size to layoutText. It then draws the text in the colour for the current
 * drawable state. The other methods help a subclass place compound drawables and set private
 * bitmap size fields by reflection.
 */
package app.textdrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class DrawableTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * textY is the baseline and textX the left edge of the text; with a textY of 0 the glyphs sit
     * above the top edge.
     */
    public int textY;
    public int textX;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void drawText(Canvas canvas) {
        if (getText() != null) {
            applyTextColor(getPaint(), getTextColor());
            canvas.drawText(getText(), 0, getText().length(), textX, textY, getPaint());
        }
    }

    /**
     * Indices 0 to 3 are left, top, right and bottom, as in getCompoundDrawables.
     */
    public Drawable getCompoundDrawable(int i) {
        return getCompoundDrawables()[i];
    }

    /**
     * Returns the left x that centres the drawable, the compound padding and the text as one row
     * across the full width: width 200, text 80, padding 8 and drawable 32 give 40.
     */
    public int getDrawableX(Drawable drawable, float textWidth) {
        return (int) ((getWidth() - textWidth - getCompoundDrawablePadding() - drawable.getIntrinsicWidth()) / 2.0f);
    }

    /**
     * Aligns the drawable's bottom with the view's bottom edge, ignoring padding.
     */
    public int getDrawableY(Drawable drawable) {
        return getHeight() - drawable.getIntrinsicHeight();
    }

    /**
     * Resets the view paint's text size, then colours textPaint for the current drawable state,
     * falling back to the default colour.
     */
    public void applyTextColor(Paint textPaint, ColorStateList colorStateList) {
        getPaint().setTextSize(getTextSize());
        textPaint.setColor(colorStateList.getColorForState(getState(), colorStateList.getDefaultColor()));
    }

    /**
     * Receives the measured text width and the content width and height; drawText then uses
     * whatever textX and textY hold.
     */
    public void layoutText(Canvas canvas, float textWidth, int width, int height) {
    }

    public void setBitmapHeight(Drawable drawable, int height) {
        setPrivateField(drawable, drawable.getClass(), "mBitmapHeight", Integer.valueOf(height));
    }

    public int[] getState() {
        return getDrawableState();
    }

    public ColorStateList getTextColor() {
        return getTextColors();
    }

    public void setBitmapWidth(Drawable drawable, int width) {
        setPrivateField(drawable, drawable.getClass(), "mBitmapWidth", Integer.valueOf(width));
    }

    /**
     * getDeclaredField looks only in cls itself, so a field declared in a superclass is not found;
     * any failure is printed and the field keeps its old value.
     */
    public void setPrivateField(Object target, Class<?> cls, String fieldName, Object value) {
        try {
            Field declaredField = cls.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float measureText = getPaint().measureText(getText().toString());
        textY = textX = 0;
        layoutText(canvas, measureText, ((getWidth() - getPaddingStart()) - getPaddingEnd()), ((getHeight() - getPaddingTop()) - getPaddingBottom()));
        drawText(canvas);
    }
}
