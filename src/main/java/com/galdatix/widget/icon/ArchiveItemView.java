/*
 * Draws a default icon at its natural size, centered behind whatever image this ratio-sized view
 * shows. The constructor loads the icon and onLayout positions it from the view size. onDraw
 * paints the icon before the image, so the icon shows through where the image is transparent or
 * not yet set.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galdatix.R;

public class ArchiveItemView extends RatioImageView {

    public Drawable placeholder;

    public ArchiveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        placeholder = context.getDrawable(R.drawable.icon_image_default);
    }

    @Override
    public void onDraw(Canvas canvas) {
        placeholder.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();

        int intrinsicWidth = placeholder.getIntrinsicWidth();
        int intrinsicHeight = placeholder.getIntrinsicHeight();

        // Centering uses integer halves. For example, a width of 100 and an icon width of 48 give
        // a left of 26 and a right of 74. A view narrower than the icon gives a negative offset,
        // so the icon spills past both edges equally.
        int iconLeft = (width - intrinsicWidth) / 2;
        int iconTop = (height - intrinsicHeight) / 2;
        int iconRight = iconLeft + intrinsicWidth;
        int iconBottom = iconTop + intrinsicHeight;

        placeholder.setBounds(iconLeft, iconTop, iconRight, iconBottom);
    }
}
