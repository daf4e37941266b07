package com.galdatix.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.tabwidget.TabItem;
import app.tabwidget.TabWidget;

/**
 * Tab strip whose tabs are as wide as their text plus the item spacing, laid out one after another
 * from the start edge. Its width is the sum of the tab widths, so it scrolls inside a
 * HorizontalScrollView.
 */
public class ItemMeasureWidget extends TabWidget {

    public ItemMeasureWidget(Context context) {
        super(context);
    }

    public ItemMeasureWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepareTabs() {
        if (initialized) {
            return;
        }
        initialized = true;
        float x = rtl ? getWidth() - getPaddingStart() : getPaddingStart();
        for (TabItem tab : tabs) {
            float w = tab.textWidth + itemSpacing;
            if (rtl) {
                tab.bounds.set(x - w, 0, x, getHeight());
                x -= w;
            } else {
                tab.bounds.set(x, 0, x + w, getHeight());
                x += w;
            }
        }
        // The indicator moves from one tab's centre to the next one's as the fraction goes 0 to 1.
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            float next = i + 1 < tabs.size() ? tabs.get(i + 1).bounds.width() : tab.bounds.width();
            tab.weight = (tab.bounds.width() + next) / 2f;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float total = getPaddingStart() + getPaddingEnd();
        for (TabItem tab : tabs) {
            total += tab.textWidth + itemSpacing;
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(total), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initialized = false;
    }
}
