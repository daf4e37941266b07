/*
 * Merges message display, ViewPager page events and PagerListener into one type.
 */
package app.mvp.view;

import androidx.viewpager.widget.ViewPager;

import app.ui.widget.pager.PagerListener;

public interface OnPageChangeListener extends MessageView, ViewPager.OnPageChangeListener, PagerListener {
}
