/*
 * Image span that appends fixed placeholder text to an Editable and draws a drawable over it. draw
 * positions the drawable vertically from the line box and the font's ascent and descent. getSize
 * takes the width from the drawable bounds' right edge and, when the drawable is taller than the
 * font, rewrites the line metrics around the drawable's middle. The drawable's bounds must be set,
 * by insertDrawable or setDrawableBounds, before layout.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import app.ui.dimen.UiUtils;

public class DrawableImageSpan extends ImageSpan {
    /**
     * The span covers exactly these characters, so its end offset comes from this string's length.
     */
    public static final String PLACEHOLDER_TEXT = "图片";
    public Drawable drawable;
    public Paint paint;
    public Object tag;
    public boolean centered;

    public DrawableImageSpan(Drawable d) {
        this(d, ImageSpan.ALIGN_BASELINE);
    }

    public DrawableImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setDrawable(drawable);
    }

    public Object getTag() {
        return tag;
    }

    public static void insertDrawable(Editable editable, Drawable drawable) {
        appendImageSpan(editable, new DrawableImageSpan(drawable), true);

    }

    public static void insertSpan(Editable editable, DrawableImageSpan span) {
        appendImageSpan(editable, span, false);

    }

    /**
     * The span covers the newly appended characters. For example, with "ab" already in the
     * editable and a two-character placeholder, the span covers offsets 2 to 4. A null span
     * appends nothing.
     */
    public static void appendImageSpan(Editable editable, DrawableImageSpan span, boolean setBounds) {
        if (span == null) return;
        if(setBounds) {
            Drawable drawable = span.drawable;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        int start = editable.length();
        editable.append(PLACEHOLDER_TEXT);
        UiUtils.setSpan(editable, span, start, start + PLACEHOLDER_TEXT.length());

    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int bHeight = b.getBounds().height();
        int totalHeight = bottom - top;
        float fontHeight = fm.descent - fm.ascent;
        // Offset of the text's ascent line from the line top
        float ascentOffset = y - top + fm.ascent;
        float imageTop = 0;
        // imageTop is the vertical offset passed to translate.
        if(totalHeight <= bHeight) {
            imageTop = (totalHeight - b.getBounds().height()) / 2 + top;
        } else {
            // When the line is taller than the image, it is centred on the font's
            // ascent-to-descent band. For example, top 0, y 30, ascent -24, descent 6 and an image
            // height of 20 give 0 + 6 + 5 = 11.
            if(fontHeight > bHeight) {
                imageTop = top + ascentOffset + ((fontHeight - bHeight) / 2);
            } else {
                imageTop = ascentOffset + top + ((fontHeight - bHeight) / 2);
                // For an image at least as tall as the font, a negative result is clamped to the
                // line top.
                if(imageTop < 0) {
                    imageTop = top;
                }
            }
        }
        canvas.translate(x, imageTop);
        b.draw(canvas);
        canvas.restore();

    }

    public DrawableImageSpan setDrawableBounds(int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
        return this;
    }

    public DrawableImageSpan setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;

    }

    public void setCentered(boolean centered) {
        this.centered = centered;

    }

    @Override
    public Drawable getDrawable() {
        // Falls back to the drawable held by ImageSpan when the field is null.
        return drawable != null ? drawable : super.getDrawable();

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            float drHeight = rect.bottom - rect.top;
            // Example: font bottom minus top of 20 and a drawable height of 40 give top 15 and
            // bottom 25. So ascent is -25 and descent is 15, and the line extent is 40, which
            // matches the drawable.
            if(fontHeight < rect.height()) {
                int top = (int)(drHeight/2f - fontHeight/4f + 0.5f);
                int bottom = (int)(drHeight/2f + fontHeight/4f + 0.5f);
                fm.ascent = -bottom;
                fm.top = fm.ascent;
                fm.bottom = top;
                fm.descent = top;
            } else {
                fm.ascent = (int) (fontMetrics.ascent + 0.5f);
                fm.top = (int)(fontMetrics.top + 0.5f);
                fm.bottom = (int)(fontMetrics.bottom + 0.5f);
                fm.descent = (int)(fontMetrics.descent + 0.5f);
            }
        }
        // The width is the bounds' right edge, which equals the drawable width when the left edge
        // is 0.
        return rect.right;

    }

    public DrawableImageSpan setTag(Object tag) {
        this.tag = tag;
        return this;

    }
}
