/*
 * Video-frame cover that draws a default icon centered behind the frame image, then dims
 * everything with a translucent black layer. It extends plain ImageView, so it has no ratio
 * measuring. onLayout sets the icon bounds from the view size. onDraw layers the icon, the image
 * and the overlay, in that order.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galdatix.R;

/**
 * 视频帧封面，绘制占位图并叠加半透明遮罩
 */
public class DetailVideoFrameView extends ImageView {

    public Drawable placeholder;

    public DetailVideoFrameView(Context context) {
        this(context, null);
    }

    public DetailVideoFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        placeholder = context.getDrawable(R.drawable.icon_image_default);
    }

    public DetailVideoFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeholder = context.getDrawable(R.drawable.icon_image_default);
    }


    @Override
    public void onDraw(Canvas canvas) {
        placeholder.draw(canvas);
        super.onDraw(canvas);
        // 0x80000000 is ARGB black at alpha 0x80, roughly half opacity. It is drawn last, so it
        // darkens both the icon and the frame image across the whole canvas.
        canvas.drawColor(0x80000000);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();

        int intrinsicWidth = placeholder.getIntrinsicWidth();
        int intrinsicHeight = placeholder.getIntrinsicHeight();

        // Same centering as the other icon views. A view height of 200 with a 48-high icon gives a
        // top of 76 and a bottom of 124.
        int iconLeft = (width - intrinsicWidth) / 2;
        int iconTop = (height - intrinsicHeight) / 2;
        int iconRight = iconLeft + intrinsicWidth;
        int iconBottom = iconTop + intrinsicHeight;

        placeholder.setBounds(iconLeft, iconTop, iconRight, iconBottom);
    }
}
