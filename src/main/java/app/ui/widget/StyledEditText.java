/*
 * An EditText whose corner radius and stroke are handled by a ShapeHelper, built in each
 * constructor around this view. setRadius and setStrokeWidth forward to the helper and return the
 * view so calls can be chained. onLayout hands each layout pass's bounds to the helper.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.ui.dimen.ShapeHelper;

public class StyledEditText extends EditText {

    public ShapeHelper styleHelper;

    public StyledEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        styleHelper = new ShapeHelper(context, attrs, this);
    }

    public StyledEditText(Context context) {
        super(context);
        styleHelper = new ShapeHelper(context, null, this);
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角半径
     */
    public StyledEditText setRadius(final int radius) {
        if (styleHelper != null) {
            styleHelper.setRadius(radius);
        }
        return this;
    }

    /**
     * 设置描边宽度
     *
     * @param strokeWidth 描边宽度
     */
    public StyledEditText setStrokeWidth(final float strokeWidth) {
        if (styleHelper != null) {
            styleHelper.setStrokeWidth(strokeWidth);
        }
        return this;
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // The base layout runs first, so the helper receives the bounds only after the text view
        // has laid itself out.
        super.onLayout(changed, left, top, right, bottom);
        if (styleHelper != null) {
            styleHelper.onLayout(changed, left, top, right, bottom);
        }
    }

}
