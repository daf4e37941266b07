/*
 * Hosts a ViewPager of child fragments whose list and current index live in the PagerPresenter,
 * with an optional TabWidget kept in step. onViewCreated calls initPages before it builds the
 * adapter from presenter.getItems, so subclasses fill the presenter's pages there. Swipes reach
 * selectTab through onPageSelected and store the position in the presenter, while tab taps go
 * through onTabSelected to setCurrentPage, which moves the pager and so arrives at onPageSelected
 * too. startLoading reapplies the saved position to both the pager and the presenter.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.base.presenter.PagerPresenter;
import app.ui.binding.ViewBinder;
import app.ui.widget.pager.FragmentListPagerAdapter;
import app.mvp.view.OnPageChangeListener;
import app.tabwidget.OnTabSelectedListener;
import app.tabwidget.TabWidget;

/**
 * ViewPager方式
 */
public abstract class PagerFragment<Presenter extends PagerPresenter, VB extends ViewBinder> extends StatefulFragment<Presenter, VB> implements OnPageChangeListener, OnTabSelectedListener {

    public TabWidget tabWidget = null; //标题栏控件
    public ViewPager pager;
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * A string-array resource id; when positive, it wins over getTabTitles.
     */
    public int tabTitlesRes = 0; //应用的标题栏数组

    abstract public void initPages();

    public String[] getTabTitles() { //子类实现标题栏
        return null;
    }

    public TabWidget createTabWidget() { //返回标题栏控件
        return null;
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Both the pager and the presenter are reset from the stored position, so a reload returns
        // to the page last selected.
        setCurrentPage(presenter.getPosition()); //设置当前页
        selectTab(presenter.getPosition());  //设置当前标题栏
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPages();
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager()); //切换Adapter
        pagerAdapter.setFragments(presenter.getItems()); //获取Fragment数组
        pager = findView(R.id.layout_viewpager);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so each created page is kept instead of being
        // destroyed when scrolled far away.
        pager.setOffscreenPageLimit(presenter.getCount()); //缓存页面
        pager.addOnPageChangeListener(this);
        // The listener is already registered here, so a nonzero starting position can reach
        // onPageSelected and selectTab.
        pager.setCurrentItem(presenter.getPosition());
        tabWidget = createTabWidget(); //返回标题栏控件
        if (tabWidget != null) {
            tabWidget.setOnTabWidgetAction(this);
            // A titles resource takes precedence, and null from getTabTitles leaves the widget
            // without titles.
            if (tabTitlesRes > 0) {
                tabWidget.setStringArray(MelonModApp.instance.getResources().getStringArray(tabTitlesRes)); //标题名
            } else {
                String[] titleList = getTabTitles();
                if (titleList != null) {
                    tabWidget.setStringArray(titleList); //标题名
                }
            }
        }
    }

    @Override
    public void setCurrentPage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * A tap on a tab moves the pager there; a tap on the current tab only releases its page.
     */
    @Override
    public void onTabSelected(int position) {
        if (onReselectTab(position)) {
            setCurrentPage(position);
        }
    }

    public boolean tabsReady = false;

    public boolean onReselectTab(int position) {
        try {
            // Any exception from the presenter, such as there being no current item, is swallowed
            // and treated as a different tab, so the pager is still moved.
            if (position == presenter.getPosition()) {
                presenter.getCurrentItem().onReleaseResources();
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    public void selectTab(int position) {
        // The position is stored before refreshCurrentItem, so the refresh works on the newly
        // selected page.
        presenter.setPosition(position); //保存当前的标题
        presenter.refreshCurrentItem();
    }

    @Override
    public void onReleaseResources() {
        // Passing the current position makes onReselectTab release the current child page; its
        // boolean result is ignored.
        onReselectTab(presenter.getPosition());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.setFragmentHidden(hidden);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabWidget != null) {
            // The widget receives the settled item as well as the scrolling position and fraction;
            // for example, dragging from page 0 halfway to page 1 gives 0, 0 and 0.5.
            tabWidget.updateIndicator(pager.getCurrentItem(), position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
