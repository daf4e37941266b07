/*
 * Text view with a ShapeHelper built from its attributes. The color and radius setters forward to
 * the helper and return the view for chaining. Each layout pass passes the new bounds on to the
 * helper.
 */
package com.galdatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.dimen.ShapeHelper;

public class CustomTextView extends TextView {
    public ShapeHelper background;

    public CustomTextView(Context context) {
        super(context);
        this.background = new ShapeHelper(context, null, this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.background = new ShapeHelper(context, attrs, this);
    }

    /**
     * The null check skips the forwarding when no helper is set. The return value lets color and
     * radius calls be chained.
     */
    public CustomTextView setBgColor(int bgColor) {
        if (this.background != null) {
            this.background.setColor(bgColor);
        }
        return this;
    }

    public CustomTextView setBgRadius(float radiusDp) {
        if (this.background != null) {
            this.background.setRadius(radiusDp);
        }
        return this;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.background != null) {
            // Runs after super's layout so the helper gets the view's final edges.
            this.background.onLayout(changed, l, t, r, b);
        }
    }
}
