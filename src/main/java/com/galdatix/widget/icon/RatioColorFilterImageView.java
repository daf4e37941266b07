/*
 * Ratio-sized image view that calls UiUtils.resetImageViewTint on itself after every
 * drawable-state refresh. The helper therefore runs again whenever states such as pressed or
 * enabled change.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.dimen.UiUtils;

public class RatioColorFilterImageView extends RatioImageView {

    public RatioColorFilterImageView(Context context) {
        super(context);
    }

    public RatioColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyColorFilter() {
        UiUtils.resetImageViewTint(this);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        applyColorFilter();
    }
}
