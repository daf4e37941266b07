/*
 * Binds the search screen: a LinearLayout root containing an included search action bar and a
 * FrameLayout for content. The inflate overloads supply the default layout, a null parent and
 * attachment before ViewBinder.inflateRoot. bind wires the action bar through its own holder and
 * looks up the content frame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galdatix.R;

public final class SearchLayoutHolder extends ViewBinder {
    public LinearLayout root;
    public SearchActionBarHolder searchBarBinder;
    public FrameLayout contentFrame;

    @Override
    public SearchLayoutHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_search_layout);
    }

    @Override
    public SearchLayoutHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public SearchLayoutHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public SearchLayoutHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public SearchLayoutHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
        // The action bar include is found under this root and handed to a new
        // SearchActionBarHolder through attach, and the object attach returns becomes the field.
        this.searchBarBinder = new SearchActionBarHolder().attach(this.root.findViewById(R.id.actionbar_search_layout));
        this.contentFrame = this.root.findViewById(R.id.fragment_search_layout_content);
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
