/*
 * ImageView that can keep a fixed width-to-height ratio. ratioX and ratioY come from the first two
 * attributes of the RatioImageView styleable, or from the setters. When both are positive,
 * onMeasure turns an exact width into an exact height, or an exact height into a width, before
 * ImageView measures. Exceptions thrown while drawing or setting an image are caught and ignored.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdatix.R;

/**
 * 扩展 ImageView,支持设置长宽比例显示
 */

public class RatioImageView extends ImageView {


    // 宽高比例
    public int ratioX, ratioY;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Indexes 0 and 1 are positions in the R.styleable.RatioImageView array. The default of 0
        // leaves ratio measuring off.
        ratioX = typedArray.getInt(0, 0);
        ratioY = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    public RatioImageView(Context context) {
        // This constructor reads no attributes, so both ratios stay 0 until the setters are
        // called.
        super(context);
    }

    public int heightForWidth(int width) {
        // Converts the content width to a content height, then adds the vertical padding back. A
        // width of 300, padding 10 per side and a 4:3 ratio give 280*3/4+20 = 230. Division
        // truncates and needs ratioX above zero, which onMeasure guarantees.
        return (width - getPaddingStart() - getPaddingEnd()) * ratioY / ratioX + getPaddingTop() + getPaddingBottom();
    }

    public int widthForHeight(int height) {
        // Mirror of heightForWidth. A height of 230, padding 10 per side and a 4:3 ratio give
        // 210*4/3+20 = 300.
        return (height - getPaddingTop() - getPaddingBottom()) * ratioX / ratioY + getPaddingStart() + getPaddingEnd();
    }

    public void setImageBitmapSafely(Bitmap bm, String hosturl) {
        try {
            super.setImageBitmap(bm);
        } catch (Exception e) {
        }
    }

    /**
     * @return 比例参数
     */
    public int getRatio_x() {
        return ratioX;
    }

    public int getRatio_y() {
        return ratioY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取测量宽高参数
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 只有宽高比例同时大于0时才进行后续测量
        if (ratioX > 0 && ratioY > 0) {
            // 优先根据宽度进行适配
            if (widthMode == MeasureSpec.EXACTLY) {
                // An exact width wins even when the height is also exact, so the layout's height
                // is replaced.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightForWidth(widthSize), MeasureSpec.EXACTLY);
            }
            // 根据高度进行适配
            else if (heightMode == MeasureSpec.EXACTLY) {
                // Reached only when the width is not exact.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthForHeight(heightSize), MeasureSpec.EXACTLY);
            }
            // 宽高都不是精确值时，宽度优先
            else {
                // Only the height spec is replaced. The width spec reaches ImageView unchanged, so
                // the final width can be smaller than the size used for the height. Under
                // UNSPECIFIED the size may be 0, which gives a height of 0 when there is no
                // padding.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightForWidth(widthSize), MeasureSpec.EXACTLY);
            }
        }
        // ImageView measures with the adjusted specs, so a forced height or width is honoured
        // exactly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
        }

    }

    @Override
    public void setImageURI(Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {
        }
    }

    /**
     * The setters do not request a layout, so a new ratio applies at the next measure pass.
     */
    public void setRatio_x(int ratio_x) {
        this.ratioX = ratio_x;
    }

    public void setRatio_y(int ratio_y) {
        this.ratioY = ratio_y;
    }
}
