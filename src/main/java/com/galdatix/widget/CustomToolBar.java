/*
 * Toolbar that extends under the status bar. After inflation it adds the status bar height to its
 * top padding, and each measure fixes its height at the minimum height plus that padding.
 */
package com.galdatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.dimen.StatusBarHelper;

public class CustomToolBar extends Toolbar {
    public CustomToolBar(@NonNull Context context) {
        super(context);
    }

    public CustomToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The addition is relative to the current padding, so running it a second time would add
        // the status bar height twice.
        setPadding(getPaddingStart(), getPaddingTop() + StatusBarHelper.getInstance().statusBarHeight, getPaddingEnd(), getPaddingBottom());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exact whatever the parent offers: a 56 px minimum plus 80 px of top
        // padding gives 136 px. The width is measured as offered.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight() + getPaddingTop(), View.MeasureSpec.EXACTLY));
    }
}
