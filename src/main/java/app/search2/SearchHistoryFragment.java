/*
 * Shows recent searches as a grid of tappable tags, kept in step with SearchHistory through a
 * listener. initPresenter copies the stored history into history and adds a view for at most
 * MAX_HISTORY_SIZE entries. onText, called for each new search, moves or inserts the text at the
 * front of both the list and the grid. Tapping a tag searches that text again, and the delete icon
 * clears the stored history, the grid and the list after a confirm dialog.
 */
package app.search2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

import app.analytics.SearchEvents;
import app.search.SearchHistoryBean;
import app.presenter.about.AboutPresenter;
import app.search.SearchHistory;
import app.ui.base.StatefulFragment;
import app.ui.binding.SearchHistoryHolder;
import app.ui.binding.SearchHistoryItemHolder;
import app.ui.dialog.MessageDialog;
import app.mvp.presenter.alert.AlertView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends StatefulFragment<AboutPresenter, SearchHistoryHolder> implements AlertView {

    public static final int MAX_HISTORY_SIZE = SearchHistory.MAX_HISTORY_SIZE;
    /**
     * Mirrors the tag grid: entry i is the text of child view i, at least for the first
     * MAX_HISTORY_SIZE entries.
     */
    public List<String> history = new ArrayList<>();

    @Override
    public void initPresenter() {
        super.initPresenter();
        SearchHistory.getInstance().addListener(this);
        SearchHistoryBean bean = SearchHistory.getInstance().getHistoryBean();
        history.addAll(bean.history);
        // Views are built only for the first MAX_HISTORY_SIZE entries, in stored order, each
        // appended with index -1.
        int size = Math.min(history.size(), MAX_HISTORY_SIZE);
        for (int i = 0; i < size; ++i) {
            addHistoryItem(history.get(i), -1);
        }
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SearchHistory.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "SearchHistoryFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog(activity)
                        .setContentRes(R.string.text_delete_search_history)
                        .setNegativeRes(R.string.text_cancel)
                        .setPositiveRes(R.string.text_delete)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SearchEvents.onHistoryCleared();
                                SearchHistory.getInstance().clearHistory();
                                // Views and list are cleared together so the index match that
                                // onText relies on keeps holding.
                                binding.tagGrid.removeAllViews();
                                history.clear();
                                updateEmptyState();
                            }
                        }).showDialog();
            }
        });
    }

    private void addHistoryItem(final String text, int index) {
        SearchHistoryItemHolder itemHolder = new SearchHistoryItemHolder().inflate(layoutInflater);
        itemHolder.itemText.setText(text);
        itemHolder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchEvents.onHistoryItemClicked();
                SearchHistory.getInstance().search(text);
            }
        });
        // An index of -1 appends to the grid, while 0 puts the tag first.
        binding.tagGrid.addView(itemHolder.itemText, index);
    }

    public void updateEmptyState() {
        // Shows the tag area when there is history and the empty message otherwise, never both.
        if(history.isEmpty()){
            binding.historyLayout.setVisibility(View.GONE);
            binding.noneText.setVisibility(View.VISIBLE);
        } else {
            binding.historyLayout.setVisibility(View.VISIBLE);
            binding.noneText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onText(String text) {
        // The view index equals the list index: a repeat is removed from both, and the new text
        // goes first in both.
        int size = Math.min(history.size(), MAX_HISTORY_SIZE);
        for (int i = 0; i < size; ++i) {
            if (TextUtils.equals(text, history.get(i))) {
                binding.tagGrid.removeViewAt(i);
                history.remove(i);
                break;
            }
        }
        // A full grid drops its last tag so the count stays at MAX_HISTORY_SIZE. With a full grid
        // and a new text, the tag at MAX_HISTORY_SIZE - 1 goes and the new one takes index 0. If
        // the text was already at index 3, it is removed above, the grid is no longer full,
        // nothing is dropped, and the text simply moves to the front.
        if (binding.tagGrid.getChildCount() >= MAX_HISTORY_SIZE) {
            binding.tagGrid.removeViewAt(MAX_HISTORY_SIZE - 1);
            history.remove(MAX_HISTORY_SIZE - 1);
        }
        history.add(0, text);
        addHistoryItem(text, 0);
        updateEmptyState();
    }
}
