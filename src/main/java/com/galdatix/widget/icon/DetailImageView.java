/*
 * Shows a centered default icon behind the image, like the archive item view, and takes its aspect
 * ratio from each new image. setImageDrawable copies the drawable's intrinsic width and height
 * into the ratio fields before passing the drawable to RatioImageView. Because of that order, the
 * next measurement sizes the view to the image's proportions. onLayout and onDraw handle the icon
 * exactly as ArchiveItemView does.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galdatix.R;

public class DetailImageView extends RatioImageView {

    public Drawable placeholder;

    public DetailImageView(Context context) {
        this(context, null);
    }

    public DetailImageView(Context context, @Nullable AttributeSet attrs) {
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

        // The icon keeps its intrinsic size and is centered without regard to padding.
        int iconLeft = (width - intrinsicWidth) / 2;
        int iconTop = (height - intrinsicHeight) / 2;
        int iconRight = iconLeft + intrinsicWidth;
        int iconBottom = iconTop + intrinsicHeight;

        placeholder.setBounds(iconLeft, iconTop, iconRight, iconBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is RatioImageView's, driven by the ratio that setImageDrawable last stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A null drawable leaves the previous ratio in place. Drawables with no intrinsic size
        // report -1, which fails RatioImageView's "both above zero" check, so measuring falls back
        // to plain ImageView behaviour.
        if (drawable != null){
            setRatio_x(drawable.getIntrinsicWidth());
            setRatio_y(drawable.getIntrinsicHeight());
        }
        super.setImageDrawable(drawable);
    }
}
