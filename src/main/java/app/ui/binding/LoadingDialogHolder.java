/*
 * Binds the loading dialog layout: a LinearLayout root containing a Lottie animation view and a
 * notice TextView. The single-argument inflate chooses dlg_loading, and the chain adds a null
 * container and attach true. The four-argument form inflates with inflateRoot and then binds, so
 * every overload returns a holder whose fields are already resolved.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.galdatix.R;

public final class LoadingDialogHolder extends ViewBinder {

    public LinearLayout root;

    public LottieAnimationView lottieView;

    public TextView noticeView;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public LoadingDialogHolder bind(View root, View container, int rootFlags) {
        // Uses root when it is non-null, else container; either way the view must be a
        // LinearLayout for the cast to succeed.
        this.root = (LinearLayout) (root != null ? root : container);
        this.lottieView = this.root.findViewById(R.id.dlg_loading_lottie);
        this.noticeView = this.root.findViewById(R.id.dlg_loading_notice);
        return this;
    }

    @Override
    public LoadingDialogHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_loading);
    }

    @Override
    public LoadingDialogHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public LoadingDialogHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public LoadingDialogHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
