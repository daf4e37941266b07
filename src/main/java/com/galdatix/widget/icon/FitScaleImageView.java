/*
 * Places the image at one of nine anchors inside the padded area instead of ImageView's usual
 * centering. Each onDraw first forces FIT_CENTER so that ImageView computes a fitting scale. It
 * then reads that image matrix, optionally resets the scale to 1:1, and overwrites the translation
 * for the chosen anchor. The values are written back into the same matrix before super.onDraw
 * draws with it. The anchor lives in fitPosition, which setFitScaleType changes and which defaults
 * to centering.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按照指定位置放置
 */
public class FitScaleImageView extends AppCompatImageView {

    public enum FitPosition {

        //显示在左上角
        FIT_LEFT_TOP(0),

        //显示在左下角
        FIT_LEFT_BOTTOM(1),

        //显示在右上角
        FIT_RIGHT_TOP(2),

        //显示在右下角
        FIT_RIGHT_BOTTOM(3),

        //水平居中顶部
        FIT_CENTER_HORIZONTAL_TOP(4),

        //水平居中底部
        FIT_CENTER_HORIZONTAL_BOTTOM(5),

        //垂直居中最左
        FIT_CENTER_VERTICAL_LEFT(6),

        //垂直居中最右
        FIT_CENTER_VERTICAL_RIGHT(7),

        //中心对齐
        FIT_CENTER(8),
        ;


        /**
         * Numeric code for each position, 0 to 8 in declaration order.
         */
        public final int index;

        FitPosition(int index) {
            this.index = index;
        }
    }

    public String className = getClass().getName();

    public FitScaleImageView(Context context) {
        this(context, null);
    }

    public FitScaleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read on every draw, so a change takes effect at the next onDraw.
     */
    public FitPosition fitPosition = FitPosition.FIT_CENTER;

    @Override
    public void onDraw(Canvas canvas) {
        // Running this on every draw overrides any scale type given in layout or code, so the
        // matrix below always starts from a FIT_CENTER fit.
        setScaleType(ImageView.ScaleType.FIT_CENTER);

        Drawable drawable = getDrawable();
        Matrix matrix = getImageMatrix();
        if (drawable != null && matrix != null) {

            // The nine entries are the 3x3 matrix in row order, indexed by the Matrix.M*
            // constants.
            float[] values = new float[9];
            matrix.getValues(values);


            Rect bounds = drawable.getBounds();


            /**
             * 缩放比率为1：1
             */
            if (getWidth() > bounds.width()
                    &&
                    getHeight() > bounds.height()) {
                // Only when the view is strictly larger than the drawable bounds in both
                // directions is the scale reset to 1. This cancels FIT_CENTER's enlargement of
                // small images. Otherwise the computed shrink factor is kept.
                values[Matrix.MSCALE_X] = 1.0f;
                values[Matrix.MSCALE_Y] = 1.0f;
            }

            // Displayed size is bounds times scale. A 200x100 image in a 100x100 view with no
            // padding gets a scale of 0.5, so it is drawn at 100x50.
            float imgDrawableWidth = bounds.width() * values[Matrix.MSCALE_X];
            float imgDrawableHeight = bounds.height() * values[Matrix.MSCALE_Y];

            // Start and end padding are used as the left and right offsets in every formula below.
            int paddingLeft = getPaddingStart();
            int paddingTop = getPaddingTop();
            int paddingEnd = getPaddingEnd();
            int paddingBottom = getPaddingBottom();

            int width = getWidth();
            int height = getHeight();

            switch (fitPosition) {
                case FIT_CENTER_HORIZONTAL_TOP:
                    // Centers within the padded width. A width of 300, image width 100 and padding
                    // 20 on each side give (300-100-40)/2+20 = 100.
                    values[Matrix.MTRANS_X] = (width - imgDrawableWidth - paddingLeft - paddingEnd) / 2 + paddingLeft;
                    values[Matrix.MTRANS_Y] = paddingTop;
                    matrix.setValues(values);
                    break;
                case FIT_CENTER_HORIZONTAL_BOTTOM:
                    values[Matrix.MTRANS_X] = (width - imgDrawableWidth - paddingLeft - paddingEnd) / 2 + paddingLeft;
                    // Bottom anchor: the image's bottom edge sits on the bottom padding. A height
                    // of 200, image height 50 and bottom padding 10 give 140.
                    values[Matrix.MTRANS_Y] = height - imgDrawableHeight - paddingBottom;
                    matrix.setValues(values);
                    break;
                case FIT_CENTER_VERTICAL_LEFT:
                    values[Matrix.MTRANS_X] = paddingLeft;
                    values[Matrix.MTRANS_Y] = (height - imgDrawableHeight - paddingTop - paddingBottom) / 2 + paddingTop;
                    matrix.setValues(values);
                    break;
                case FIT_CENTER_VERTICAL_RIGHT:
                    // Right anchor: the image's right edge sits on the end padding.
                    values[Matrix.MTRANS_X] = width - imgDrawableWidth - paddingEnd;
                    values[Matrix.MTRANS_Y] = (height - imgDrawableHeight - paddingTop - paddingBottom) / 2 + paddingTop;
                    matrix.setValues(values);
                    break;
                case FIT_LEFT_TOP:

                    values[Matrix.MTRANS_X] = paddingLeft;
                    values[Matrix.MTRANS_Y] = paddingTop;
                    matrix.setValues(values);
                    break;
                case FIT_LEFT_BOTTOM:
                    values[Matrix.MTRANS_X] = paddingLeft;
                    values[Matrix.MTRANS_Y] = height - imgDrawableHeight - paddingBottom;
                    matrix.setValues(values);
                    break;
                case FIT_RIGHT_TOP:
                    values[Matrix.MTRANS_X] = width - imgDrawableWidth - paddingEnd;
                    values[Matrix.MTRANS_Y] = paddingTop;

                    matrix.setValues(values);
                    break;
                case FIT_RIGHT_BOTTOM:
                    values[Matrix.MTRANS_X] = width - imgDrawableWidth - paddingEnd;
                    values[Matrix.MTRANS_Y] = height - imgDrawableHeight - paddingBottom;

                    matrix.setValues(values);
                    break;
                case FIT_CENTER://这个是默认的
                    values[Matrix.MTRANS_X] = (width - imgDrawableWidth - paddingLeft - paddingEnd) / 2 + paddingLeft;
                    values[Matrix.MTRANS_Y] = (height - imgDrawableHeight - paddingTop - paddingBottom) / 2 + paddingTop;
                    matrix.setValues(values);
                    break;
            }
        }

        // With no drawable, the matrix is left untouched and ImageView draws as usual.
        super.onDraw(canvas);
    }

    /**
     * Only stores the position and does not invalidate, so the view moves the image at its next
     * redraw.
     */
    public void setFitScaleType(FitPosition fitPosition) {
        this.fitPosition = fitPosition;
    }


}
