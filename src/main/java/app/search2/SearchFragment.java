/*
 * Hosts the search screen: a search bar over one container that holds a history fragment and a
 * result fragment, with only one shown at a time. It registers as a SearchHistory listener in
 * initPresenter and unregisters in onDestroy. Submitting non-empty text hands it to
 * SearchHistory.search rather than querying directly. onText, the listener callback, runs the
 * query in resultFragment, mirrors the text in the bar and switches to results. Clearing the
 * field, or submitting it empty, switches back to history.
 */
package app.search2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.analytics.SearchEvents;
import app.ui.listener.SimpleTextWatcher;
import app.model.RequestOptions;
import app.model.ServiceInfo;
import app.presenter.about.AboutDetailPresenter;
import app.search.SearchHistory;
import app.ui.base.StatefulFragment;
import app.ui.binding.SearchLayoutHolder;
import app.ui.dimen.InputMethodHelper;
import app.ui.dimen.Navigator;
import app.mvp.presenter.alert.HintView;

public class SearchFragment extends StatefulFragment<AboutDetailPresenter, SearchLayoutHolder> implements HintView {

    /**
     * Both child fields are created in onViewInflated and stay null until then, so onText depends
     * on the view having been inflated.
     */
    public SearchHistoryFragment historyFragment;
    public SearchResultFragment resultFragment;

    @Override
    public void initPresenter() {
        super.initPresenter();
        SearchHistory.getInstance().addListener(this);
    }

    @Override
    public void onViewInflated(View view, LayoutInflater layoutInflater) {
        super.onViewInflated(view, layoutInflater);
        binding.searchBarBinder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        binding.searchBarBinder.searchInput.setImeActionLabel(MelonModApp.instance.getResources().getString(R.string.text_search), EditorInfo.IME_ACTION_SEARCH);
        binding.searchBarBinder.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        binding.searchBarBinder.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String content = v.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showChildFragment(historyFragment);
                        hideChildFragment(resultFragment);
                    } else {
                        SearchEvents.onSearchSubmitted();
                        // The query is not run here; it goes through the history, whose listeners
                        // include this fragment.
                        SearchHistory.getInstance().search(content);
                    }
                    InputMethodHelper.getInstance().hideSoftInputInView(v);
                }
                return EditorInfo.IME_ACTION_SEARCH == actionId;
            }
        });
        binding.searchBarBinder.searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // The check runs 500 ms later on the live Editable, so it sees the text as it is
                // then. A field left empty shows history again, and text typed back in during the
                // delay keeps the results.
                postRunnableDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(s)) {
                            showChildFragment(historyFragment);
                            hideChildFragment(resultFragment);
                        }
                    }
                }, 500);
            }
        });
        historyFragment = new SearchHistoryFragment();
        historyFragment.onVisible();
        resultFragment = new SearchResultFragment();
        // Both children go into the same container view; which one is visible is then managed by
        // showChildFragment and hideChildFragment.
        applyChildFragmentOps(
                new RequestOptions(R.id.fragment_search_layout_content, historyFragment),
                new RequestOptions(R.id.fragment_search_layout_content, resultFragment, true)
        );
    }

    @Override
    public String getPageName() {
        return "SearchFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SearchHistory.getInstance().removeListener(this);
    }

    @Override
    public void onText(String query) {
        resultFragment.runQuery(query);
        // Setting the text fires the watcher, but the query is non-empty, so its delayed check
        // keeps the results visible; setSelection puts the cursor at the end.
        binding.searchBarBinder.searchInput.setText(query);
        binding.searchBarBinder.searchInput.setSelection(query.length());
        showChildFragment(resultFragment);
        hideChildFragment(historyFragment);
    }

    public static void launchSearch(Context context) {
        SearchEvents.onSearchOpened();
        ServiceInfo info = new ServiceInfo();
        info.description = SearchFragment.class.getName();
        Navigator.open(context, info);
    }

}
