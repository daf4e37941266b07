/*
 * Shows search results in a list page with a banner on top and reports search analytics events.
 * runQuery passes the query to the presenter. The showContent and showStateMessage overrides call
 * the base first and then log their event.
 */
package app.search2;

import android.view.LayoutInflater;
import android.view.View;

import app.analytics.SearchEvents;
import app.ads.BannerLoader;
import app.presenter.about.AboutSettingsPresenter;
import app.ui.binding.SearchResultHolder;
import app.mvp.presenter.alert.AlertPresenter;
import app.main.ui.fragment.BaseListFragment;

public class SearchResultFragment extends BaseListFragment<AboutSettingsPresenter, SearchResultHolder> implements AlertPresenter {

    @Override
    public String getPageName() {
        return "SearchResultFragment";
    }

    public void runQuery(String query) {
        presenter.search(query);
    }

    @Override
    public void showStateMessage(CharSequence message, boolean enablePositive, int positiveText) {
        super.showStateMessage(message, enablePositive, positiveText);
        SearchEvents.onStateMessageShown();
    }

    @Override
    public void onViewInflated(View view, LayoutInflater layoutInflater) {
        super.onViewInflated(view, layoutInflater);
        BannerLoader.load(activity, binding.bannerBinder.root);
    }

    @Override
    public void showContent() {
        super.showContent();
        SearchEvents.onContentShown();
    }

    @Override
    public View wrapContentView(View view) {
        // The passed view is not used; the recycler holder's root is returned as the content view.
        return binding.recyclerBinder.root;
    }
}
