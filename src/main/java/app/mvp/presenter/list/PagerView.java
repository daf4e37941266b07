/*
 * Pager view combining messages, ViewPager page events and banner show/hide, plus a reset call.
 */
package app.mvp.presenter.list;

import androidx.viewpager.widget.ViewPager;

import app.mvp.view.MessageView;
import app.util.PageListener;

public interface PagerView extends MessageView, ViewPager.OnPageChangeListener, PageListener {

    void reset();
}
