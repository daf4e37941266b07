/*
 * Binds a search result bottom layout made of a single TextView, kept as both the root and the
 * field. The inflate overloads default the layout, a null parent and attachment, then inflate via
 * ViewBinder.inflateRoot and bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdatix.R;

public final class SearchResultBottomHolder extends ViewBinder {
    public TextView text;

    @Override
    public SearchResultBottomHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_search_result_bottom);
    }

    @Override
    public SearchResultBottomHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public SearchResultBottomHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public SearchResultBottomHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public SearchResultBottomHolder bind(View rootView, View rootParent, int rootFlags) {
        // The view must be a TextView, so any TextView subclass also passes this cast; any other
        // view throws ClassCastException.
        this.text = (TextView) (rootView != null ? rootView : rootParent);
        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getRoot() {
        return this.text;
    }
}
