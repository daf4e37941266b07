/*
 * Linear layout whose background color and corner radius are handled by a ShapeHelper built from
 * the layout's attributes. The chainable setters forward to that helper. Each layout pass hands it
 * the new bounds after the children have been placed.
 */
package com.galdatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.dimen.ShapeHelper;

public class CustomBgLinearLayout extends LinearLayout {
    public ShapeHelper background;

    public CustomBgLinearLayout(Context context) {
        super(context);
        this.background = new ShapeHelper(context, null, this);
    }

    public CustomBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.background = new ShapeHelper(context, attrs, this);
    }

    public CustomBgLinearLayout setBgColor(int bgColor) {
        // Returns the layout so color and radius calls can be chained, and skips the forwarding
        // when there is no helper.
        if (this.background != null) {
            this.background.setColor(bgColor);
        }
        return this;
    }

    public CustomBgLinearLayout setBgRadius(float radiusDp) {
        if (this.background != null) {
            this.background.setRadius(radiusDp);
        }
        return this;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.background != null) {
            // The helper receives the same bounds only after super has placed the children, so it
            // sees the final edges of this pass.
            this.background.onLayout(changed, l, t, r, b);
        }
    }
}
