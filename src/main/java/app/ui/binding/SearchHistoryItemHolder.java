/*
 * Binds a search history item whose layout is a single CustomTextView, which serves as both the
 * root and the only field. The inflate overloads chain to ViewBinder.inflateRoot and then to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;

public final class SearchHistoryItemHolder extends ViewBinder {
    public CustomTextView itemText;

    @Override
    public SearchHistoryItemHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_search_layout_history_item);
    }

    @Override
    public SearchHistoryItemHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public SearchHistoryItemHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public SearchHistoryItemHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public SearchHistoryItemHolder bind(View rootView, View rootParent, int rootFlags) {
        // No lookups are needed because the view itself is the item text. The view passed in must
        // be a CustomTextView, or the cast throws ClassCastException.
        this.itemText = (CustomTextView) (rootView != null ? rootView : rootParent);
        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getRoot() {
        return this.itemText;
    }
}
