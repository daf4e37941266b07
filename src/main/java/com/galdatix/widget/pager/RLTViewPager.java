package com.galdatix.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdatix.application.MelonModApp;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.pager.PagerDataObserver;
import app.ui.widget.pager.ReversePageChangeListener;
import app.ui.widget.pager.ReversePagerAdapter;

/**
 * ViewPager that, in a right-to-left layout, shows its pages in reverse order: the adapter is
 * wrapped in a ReversePagerAdapter and each page listener in a ReversePageChangeListener, so
 * callers keep using the adapter's own positions. In a left-to-right layout it is a plain
 * ViewPager.
 */
public class RLTViewPager extends ViewPager {
    public boolean rtl;
    public List<OnPageChangeListener> pageListeners = new ArrayList<>();

    public RLTViewPager(@NonNull Context context) {
        super(context);
        rtl = MelonModApp.instance.isLayoutRtl();
    }

    public RLTViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rtl = MelonModApp.instance.isLayoutRtl();
    }

    private boolean isReversed() {
        return rtl && super.getAdapter() instanceof ReversePagerAdapter;
    }

    private int reversePosition(int position) {
        return super.getAdapter().getCount() - position - 1;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (rtl && adapter != null) {
            ReversePagerAdapter reverseAdapter = new ReversePagerAdapter(this, adapter);
            // Changes of the wrapped adapter reach the pager through the reverse adapter.
            adapter.registerDataSetObserver(new PagerDataObserver(reverseAdapter));
            super.setAdapter(reverseAdapter);
            super.setCurrentItem(Math.max(0, reverseAdapter.getCount() - 1), false);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener pageListener = rtl ? new ReversePageChangeListener(this, listener) : listener;
        pageListeners.add(pageListener);
        super.addOnPageChangeListener(pageListener);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(isReversed() ? reversePosition(item) : item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(isReversed() ? reversePosition(item) : item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return isReversed() ? reversePosition(super.getCurrentItem()) : super.getCurrentItem();
    }

    /**
     * Jumps to the given pager position (as the pager holds it, not reversed) without telling the
     * page listeners.
     */
    public void setCurrentItemWithoutNotification(int position) {
        for (OnPageChangeListener listener : pageListeners) {
            super.removeOnPageChangeListener(listener);
        }
        super.setCurrentItem(position, false);
        for (OnPageChangeListener listener : pageListeners) {
            super.addOnPageChangeListener(listener);
        }
    }
}
