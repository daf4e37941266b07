/*
 * Builds the home screen's category pages. showItems stores the category list in tabs and adds one
 * child fragment per category to the presenter, in list order. Each child gets its category as
 * JSON inside a ServiceInfo, passed under the "melon_data" argument. The pager and tab strip are
 * then refreshed and both reset to page 0. Pager callbacks keep the strip's indicator, selection
 * and scroll in step, and onPageSelected reports each page to PageTracker by category id.
 */
package ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.ad.display.ImpressionTracker;
import app.ui.binding.HomeLayoutHolder;
import app.model.Category;
import app.model.ServiceInfo;
import app.presenter.mod.ModSettingsPresenter;
import app.main.stats.PageTracker;
import app.ui.base.PagerFragment;
import app.search2.SearchFragment;
import app.ui.dimen.JsonUtil;
import app.mvp.presenter.list.ListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page pager: one child page per category from showItems, with a tab strip kept in step with
 * the pager's position and scroll.
 */
public class HomeFragment extends PagerFragment<ModSettingsPresenter, HomeLayoutHolder> implements ListItemView {

    /**
     * Set by showItems and null before it runs; entries are in the same order as the pages added
     * to the presenter.
     */
    public List<Category> tabs;
    @Override
    public void initPages() {

    }

    @Override
    public void initViews() {
        // Forwards to the child page the presenter holds as current; MainFragment's go-to-top
        // button reaches the visible page through this call.
        presenter.getCurrentItem().initViews();
    }

    @Override
    public String getPageName() {
        return "HomeFragment";
    }

    public HomeFragment() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The widget gets both the pager's settled item and the page being scrolled with its
        // fractional offset, so it can draw the indicator partway between two tabs.
        binding.contentWidget.updateIndicator(binding.pagerBinder.root.getCurrentItem(), position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        try {
            // tabs is null until showItems runs, and position can be past its end; the catch keeps
            // those cases from stopping the tab strip update below.
            Category tabInfo = tabs.get(position);
            // Ids -2 and -1 are reported through their own tracker calls; any other id is reported
            // as a tab, by its string form.
            if (tabInfo.id == -2) {
                PageTracker.trackAll();
            } else if (tabInfo.id == -1) {
                PageTracker.trackDefault();
            } else {
                PageTracker.trackTab(String.valueOf(tabInfo.id));
            }
        } catch (Exception ignored) {

        }

        // Outside the try, so the strip follows the pager even when tracking throws.
        binding.contentWidget.setPosition(position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment.launchSearch(activity);
            }
        });

        binding.contentWidget.setOnTabWidgetAction(this);
        ImpressionTracker.loadBanner(activity, binding.bannerBinder.root);
    }

    @Override
    public void showItems(List<Category> list) {
        tabs = list;
        final List<String> names = new ArrayList<>();
        for (Category tab : list) {
            names.add(tab.name);
            // A tab with id -2 gets a plain padded list instead of a sub-pager
            if (tab.id == -2) {
                HomeItemListFragment frag = new HomeItemListFragment();
                frag.setWithPadding(true);
                // Order 1 is set on the shared category object before it is serialized, so the
                // list page receives it in its JSON.
                tab.order = 1;
                ServiceInfo info = new ServiceInfo();
                info.version = JsonUtil.toJson(tab);
                info.visible = true;
                Bundle args = new Bundle();
                args.putString("melon_data", JsonUtil.toJson(info));
                frag.setArguments(args);
                presenter.addItem(frag);
                // Skips the pager branch, so each category adds exactly one page.
                continue;
            }

            HomePagerFragment fragment = new HomePagerFragment();
            ServiceInfo info = new ServiceInfo();
            // The category travels as JSON in the version field; HomePagerFragment.onCreate
            // decodes it back from there into tabInfo.
            info.version = JsonUtil.toJson(tab);
            Bundle args = new Bundle();
            args.putString("melon_data", JsonUtil.toJson(info));
            fragment.setArguments(args);
            presenter.addItem(fragment);
        }

        // The adapter is notified once, after all pages are added.
        pagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the page count, so the pager keeps every page alive instead
        // of recreating pages on swipes.
        binding.pagerBinder.root.setOffscreenPageLimit(presenter.getCount());
        String[] array = new String[names.size()];
        names.toArray(array);
        binding.contentWidget.setStringArray(array);
        // Both the pager and the strip go back to the first tab after every rebuild.
        setCurrentPage(0);
        selectTab(0);
        // An empty list switches to the message state instead of content.
        if (list.isEmpty()) {
            showMessage("");
        } else {
            showContent();
        }
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        try {
            // Scrolls the strip so the selected tab's offset, as the widget reports it, sits at
            // the left edge; any exception is printed and ignored.
            binding.indicatorScroll.scrollTo(binding.contentWidget.getTabOffset(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
