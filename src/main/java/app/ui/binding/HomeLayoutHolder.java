/*
 * Binds the views of the home screen layout: a LinearLayout holding an input text, a horizontally
 * scrolling indicator with its content widget, a view pager include and a banner include. Each
 * inflate overload supplies one default and delegates to the next, ending in
 * ViewBinder.inflateRoot and then bind, so every field is set before the holder is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;
import com.galdatix.widget.tab.ItemMeasureWidget;

public final class HomeLayoutHolder extends ViewBinder {
    public LinearLayout root;
    public CustomTextView inputText;
    public HorizontalScrollView indicatorScroll;
    public ItemMeasureWidget contentWidget;
    public ViewPagerBinding pagerBinder;
    public BannerHolder bannerBinder;

    @Override
    public HomeLayoutHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_home_layout);
    }

    @Override
    public HomeLayoutHolder inflate(LayoutInflater inflater, int resource) {
        // This overload passes a null parent, so inflateRoot adds nothing and the returned root
        // stays detached, even though the next overload asks for attachment.
        return this.inflate(inflater, resource, null);
    }

    @Override
    public HomeLayoutHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public HomeLayoutHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public HomeLayoutHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
        this.inputText = this.root.findViewById(R.id.fragment_home_layout_input);
        this.indicatorScroll = this.root.findViewById(R.id.fragment_home_layout_pager_indicator);
        // The widget is looked up from the root rather than from indicatorScroll, so it may sit
        // anywhere below the root; findViewById gives null if the id is absent.
        this.contentWidget = this.root.findViewById(R.id.fragment_home_layout_pager_indicator_content);
        this.pagerBinder = new ViewPagerBinding().attach(this.root.findViewById(R.id.layout_viewpager));
        this.bannerBinder = new BannerHolder().attach(this.root.findViewById(R.id.banner_layout));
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
