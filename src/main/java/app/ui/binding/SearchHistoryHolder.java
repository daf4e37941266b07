/*
 * Binds the search history panel: a FrameLayout root holding a constraint layout with a title, a
 * delete icon and a tag grid, plus a separate text view. The inflate overloads pass a default
 * layout, a null parent and attachment down to ViewBinder.inflateRoot. bind then looks up each
 * child under the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdatix.R;
import com.galdatix.widget.SearchTagGridView;

public final class SearchHistoryHolder extends ViewBinder {
    public FrameLayout root;
    public ConstraintLayout historyLayout;
    public TextView titleText;
    public ImageView deleteIcon;
    public SearchTagGridView tagGrid;
    public TextView noneText;

    @Override
    public SearchHistoryHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_search_layout_history);
    }

    @Override
    public SearchHistoryHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public SearchHistoryHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        // Attachment is requested by default. With the null parent from the two-argument overload
        // nothing is added; with a real parent, the view is appended as its last child.
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public SearchHistoryHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public SearchHistoryHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (FrameLayout) (rootView != null ? rootView : rootParent);
        this.historyLayout = this.root.findViewById(R.id.fragment_search_layout_history_layout);
        this.titleText = this.root.findViewById(R.id.fragment_search_layout_history_title);
        this.deleteIcon = this.root.findViewById(R.id.fragment_search_layout_history_delete);
        this.tagGrid = this.root.findViewById(R.id.fragment_search_layout_history_content);
        // noneText is looked up from the root, not from historyLayout, so it may sit outside that
        // constraint layout.
        this.noneText = this.root.findViewById(R.id.fragment_search_layout_history_none);
        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
