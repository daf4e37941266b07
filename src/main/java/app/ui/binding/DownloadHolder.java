/*
 * Binds the download screen layout: a LinearLayout root holding a batch-deletion entry, a recycler
 * section and a bottom bar with select-all, cancel and delete controls. bind looks each child up
 * by id under the root, so any layout passed through the res overloads must carry the same ids.
 * The recycler section is wrapped in its own RecycleViewBinding through attach rather than stored
 * as a raw view. The one-argument inflate picks fragment_user_download_layout, and the later
 * overloads default the container to null and attach to true.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;

public final class DownloadHolder extends ViewBinder {

    public LinearLayout root;

    public CustomTextView batchDeletionView;

    public RecycleViewBinding recyclerHolder;

    public FrameLayout bottomLayout;

    public TextView selectAllView;

    public CustomTextView cancelView;

    public CustomTextView deleteView;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public DownloadHolder bind(View root, View container, int rootFlags) {
        // The root, or the container when root is null, must be a LinearLayout; every lookup below
        // goes through this.root, so this assignment has to come first.
        this.root = (LinearLayout) (root != null ? root : container);
        this.batchDeletionView = this.root.findViewById(R.id.fragment_user_download_layout_batch_deletion);
        // A new RecycleViewBinding is created on every bind, so rebinding replaces the earlier
        // recycler binding.
        this.recyclerHolder = new RecycleViewBinding().attach(this.root.findViewById(R.id.layout_recycleview));
        this.bottomLayout = this.root.findViewById(R.id.fragment_user_download_layout_bottom);
        this.selectAllView = this.root.findViewById(R.id.fragment_user_download_layout_select_all);
        this.cancelView = this.root.findViewById(R.id.fragment_user_download_layout_cancel);
        this.deleteView = this.root.findViewById(R.id.fragment_user_download_layout_delete);
        return this;
    }

    @Override
    public DownloadHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_user_download_layout);
    }

    @Override
    public DownloadHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public DownloadHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public DownloadHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
