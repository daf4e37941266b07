/*
 * Binds the settings screen: a LinearLayout root with entries for usage help, privacy agreement,
 * rate us, follow us and share, a LinearLayout for associations, and a TextView for the version
 * name. bind looks every field up by id beneath the root. A different layout passed through the
 * res overloads therefore works only if it carries the same ids. Without a res argument, inflate
 * uses fragment_settings_layout, a null container and attach true.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;

public final class SettingsHolder extends ViewBinder {

    public LinearLayout root;

    public CustomTextView useHelpView;

    public CustomTextView privacyView;

    public CustomTextView rateUsView;

    public CustomTextView followUsView;

    public LinearLayout associationView;

    public CustomTextView shareView;

    public TextView versionNameView;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public SettingsHolder bind(View root, View container, int rootFlags) {
        this.root = (LinearLayout) (root != null ? root : container);
        this.useHelpView = this.root.findViewById(R.id.fragment_settings_layout_use_help);
        this.privacyView = this.root.findViewById(R.id.fragment_settings_layout_privacy_agreement);
        this.rateUsView = this.root.findViewById(R.id.fragment_settings_layout_rate_us);
        this.followUsView = this.root.findViewById(R.id.fragment_settings_layout_follow_us);
        // Unlike the entries around it, this field is typed as a LinearLayout; if that id names
        // another view type, this assignment throws ClassCastException.
        this.associationView = this.root.findViewById(R.id.fragment_settings_layout_association);
        this.shareView = this.root.findViewById(R.id.fragment_settings_layout_share);
        this.versionNameView = this.root.findViewById(R.id.fragment_settings_layout_version_name);
        return this;
    }

    @Override
    public SettingsHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_settings_layout);
    }

    @Override
    public SettingsHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public SettingsHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public SettingsHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
