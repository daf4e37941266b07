/*
 * Binds the main screen layout: a LinearLayout with library and user-mod texts, an included frame,
 * and a floating row of setting, share and go-to-top icons. The four inflate overloads chain
 * through a default layout, a null parent and attachment to ViewBinder.inflateRoot. bind then
 * resolves every field from the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;
import com.galdatix.widget.icon.RatioColorFilterImageView;

public final class MainLayoutHolder extends ViewBinder {
    public LinearLayout root;
    public CustomTextView libraryText;
    public CustomTextView userModText;
    public FrameBinding frameBinder;
    public LinearLayout floatingLayout;
    public RatioColorFilterImageView settingIcon;
    public RatioColorFilterImageView shareIcon;
    public RatioColorFilterImageView gotoTopIcon;

    @Override
    public MainLayoutHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_main_layout);
    }

    @Override
    public MainLayoutHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public MainLayoutHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        // With attachment true, inflateRoot adds the view to a non-null parent itself. The layout
        // is still inflated detached, so the layout's own root, not the parent, reaches bind.
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public MainLayoutHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public MainLayoutHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
        this.libraryText = this.root.findViewById(R.id.fragment_main_layout_mod_library);
        this.userModText = this.root.findViewById(R.id.fragment_main_layout_user_mod);
        // The frame include is bound through its own binder and searched for only under this root,
        // so another layout that uses the same layout_frame id does not interfere.
        this.frameBinder = new FrameBinding().attach(this.root.findViewById(R.id.layout_frame));
        this.floatingLayout = this.root.findViewById(R.id.fragment_main_layout_floating);
        this.settingIcon = this.root.findViewById(R.id.fragment_main_layout_setting);
        this.shareIcon = this.root.findViewById(R.id.fragment_main_layout_share);
        this.gotoTopIcon = this.root.findViewById(R.id.fragment_main_layout_goto_top);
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
