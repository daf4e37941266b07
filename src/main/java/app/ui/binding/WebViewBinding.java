/*
 * Wraps a WebView that is itself the root of the web view layout and looks up nothing inside it.
 * Every inflate overload ends in the four-argument form, which inflates via inflateRoot and hands
 * the view to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

public final class WebViewBinding extends ViewBinder {
    public WebView root;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    @NonNull
    public WebViewBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The view argument wins over the parent; anything other than a WebView throws
        // ClassCastException here.
        root = (WebView) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_webview);
    }

    @Override
    @NonNull
    public WebViewBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public WebViewBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public WebViewBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The local root shadows the field, which only bind writes.
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        // The type value is fixed at 1 whatever layout was inflated.
        return 1;
    }
}
