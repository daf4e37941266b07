/*
 * Binds the views of a home item layout whose top-level view is a LinearLayout. The inflate
 * overloads fill in a default layout, then a null parent, then attachment, and end in
 * ViewBinder.inflateRoot. The inflated view goes to bind, which looks up the tab bar, the popular
 * text and an included frame below that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;
import com.galdatix.widget.PagerTabLayout;

public final class HomeItemHolder extends ViewBinder {
    public LinearLayout root;
    public PagerTabLayout tabLayout;
    public CustomTextView popularText;
    public FrameBinding frameBinder;

    @Override
    public HomeItemHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_home_item_layout);
    }

    @Override
    public HomeItemHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public HomeItemHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public HomeItemHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public HomeItemHolder bind(View rootView, View rootParent, int rootFlags) {
        // The inflated view wins, and the parent is used only when bind is called directly with a
        // null view; either one must be a LinearLayout, or the cast throws ClassCastException.
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
        this.tabLayout = this.root.findViewById(R.id.fragment_home_item_layout_tab);
        this.popularText = this.root.findViewById(R.id.fragment_home_item_layout_popular);
        this.frameBinder = new FrameBinding().attach(this.root.findViewById(R.id.layout_frame));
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
