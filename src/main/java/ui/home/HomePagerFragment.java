/*
 * Shows one category as two child list pages, switched by a tab bar. onCreate decodes the category
 * from the JSON that HomeFragment stored in the fragment state. startLoading then builds both list
 * pages, each with the category id and order 1 or 2 serialized into its own ServiceInfo, and shows
 * the first. onPageSelected shows the chosen page, hides the other in the shared frame, and
 * reports the switch to PageTracker once startLoading has finished.
 */
package ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

import app.ui.binding.HomeItemHolder;
import app.util.ItemClickListener;
import app.model.Category;
import app.model.RequestOptions;
import app.model.ServiceInfo;
import app.presenter.mod.ModDetailPresenter;
import app.main.stats.PageTracker;
import app.ui.base.StatefulFragment;
import app.ui.dimen.JsonUtil;
import app.mvp.presenter.list.HeaderView;

public class HomePagerFragment extends StatefulFragment<ModDetailPresenter, HomeItemHolder> implements HeaderView {

    /**
     * Both pages are created in startLoading and are null until then, which initViews checks.
     */
    public HomeItemListFragment firstPage;
    public HomeItemListFragment secondPage;
    public Category tabInfo;
    /**
     * Still false during startLoading's own onPageSelected(0), so the initial display is not
     * reported to PageTracker.
     */
    public boolean started;

    public HomePagerFragment() {

    }

    @Override
    public String getPageName() {
        return "HomePagerFragment";
    }

    @Override
    public void initViews() {
        // Forwards to whichever page is not hidden, with the first page checked first.
        if (firstPage != null && !firstPage.isHidden()) {
            firstPage.initViews();
        } else if (secondPage != null && !secondPage.isHidden()) {
            secondPage.initViews();
        }

    }

    @Override
    public void startLoading() {
        super.startLoading();

        HomeItemListFragment fragment1 = new HomeItemListFragment();
        Bundle args1 = new Bundle();
        Category temp = new Category();
        // A fresh Category carries only the id and order, so the child receives no other fields of
        // tabInfo.
        temp.id = tabInfo.id;
        temp.order = 1;
        ServiceInfo info1 = new ServiceInfo();
        info1.version = JsonUtil.toJson(temp);
        info1.visible = true;
        args1.putString("melon_data", JsonUtil.toJson(info1));
        fragment1.setArguments(args1);
        firstPage = fragment1;

        HomeItemListFragment fragment2 = new HomeItemListFragment();
        Bundle args2 = new Bundle();
        Category another = new Category();
        another.id = tabInfo.id;
        another.order = 2;
        ServiceInfo info2 = new ServiceInfo();
        info2.version = JsonUtil.toJson(another);
        info2.visible = true;
        args2.putString("melon_data", JsonUtil.toJson(info2));
        fragment2.setArguments(args2);
        secondPage = fragment2;

        onPageSelected(0);
        started = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabInfo comes from the JSON that HomeFragment.showItems put in ServiceInfo.version;
        // startLoading reads tabInfo.id and needs it set by now.
        tabInfo = JsonUtil.fromJson(fragmentState.version, Category.class);
    }

    public void onPageSelected(int position) {
        binding.tabLayout.setSelectView(position);
        // The flag hides a page: position 1 hides the first page and position 0 hides the second.
        applyChildFragmentOps(new RequestOptions(R.id.layout_frame, firstPage, position == 1),
                new RequestOptions(R.id.layout_frame, secondPage, position == 0));

        if (!started) {
            return;
        }

        if (position == 0) {
            PageTracker.trackFirst();
        } else {
            PageTracker.trackSecond();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tabLayout.setOnItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick(View view, int position, Integer item) {
                // Tab taps take the same path as the initial selection, so they also move the tab
                // highlight, swap the pages and report the switch.
                onPageSelected(position);
            }
        });
    }

}
