/*
 * Drawable that draws nothing and whose intrinsic size comes from its setters. insertPlaceholder
 * puts one into text as an image span of the given width and height 1. Because insertDrawable sets
 * bounds from the intrinsic size, the span reserves that many pixels of blank horizontal space.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;

public class PlaceholderDrawable extends BitmapDrawable {
    public int width;
    public int height;

    public PlaceholderDrawable setHeight(int height) {
        this.height = height;
        return this;
    }

    public PlaceholderDrawable setWidth(int width) {
        this.width = width;
        return this;
    }

    public static void insertPlaceholder(Editable editable, int width){
        // Height 1 keeps the span's vertical effect minimal, while the width sets the reserved
        // gap.
        DrawableImageSpan.insertDrawable(editable, new PlaceholderDrawable().setWidth(width).setHeight(1));
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);

    }
}
