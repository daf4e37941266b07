/*
 * Sits between an RLTViewPager and a page-change listener and mirrors positions through the pager
 * adapter's count, so the delegate sees indexes counted from the other end. The scroll-state,
 * scroll and selection callbacks are forwarded only while a pager is set.
 */
package app.ui.widget.pager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdatix.widget.pager.RLTViewPager;

/**
 * 反向页面变更侦听器
 */
public  class ReversePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ViewPager.OnPageChangeListener delegate;
    public int mappedPosition;
    public RLTViewPager viewPager;

    /**
     * 反向页面变更侦听器
     *
     * @param viewPager 页面视图
     * @param delegate  被包装的侦听器
     */
    public ReversePageChangeListener(RLTViewPager viewPager, ViewPager.OnPageChangeListener delegate) {
        this.delegate = delegate;
        this.mappedPosition = -1;
        this.viewPager = viewPager;
    }

    /**
     * 反转位置
     *
     * @param position 位置
     *
     * @return int
     */
    private int reversePosition(int position) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Example: with 5 pages, position 0 maps to 4 and position 4 maps to 0. Without an
        // adapter, the position passes through unchanged.
        return adapter == null ? position : (adapter.getCount() - position - 1);
    }

    /**
     * 页面滚动状态更改
     *
     * @param state 滚动状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (viewPager != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    /**
     * 页面滚动
     *
     * @param position 位置
     * @param positionOffset 位置偏移
     * @param positionOffsetPixels 位置偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPager != null) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                this.mappedPosition = reversePosition(position);
            } else {
                // Mid-swipe, the mapped page is the one at position + 1. Combined with the offset
                // flip below, 5 pages at position 1 with offset 0.3 report page 2 with offset 0.7.
                this.mappedPosition = reversePosition(position + 1);
            }

            // A resting offset of 0 stays 0, and any positive fraction is mirrored as 1 minus
            // itself.
            positionOffset = positionOffset > 0 ? 1 - positionOffset : positionOffset;

            delegate.onPageScrolled(mappedPosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null) {
            delegate.onPageSelected(reversePosition(position));
        }
    }
}
