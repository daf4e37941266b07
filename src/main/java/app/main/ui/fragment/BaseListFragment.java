/*
 * Builds a two-column grid of ListItem rows on top of LinearListFragment: GameArchive entries sit
 * side by side, and every other row spans the full width. createHolder and getItemLayout pick the
 * holder and layout by view type, and getSpanSize sets the column widths. onItemClick logs a click
 * event chosen by the concrete subclass, then opens the detail screen. Downloads started from a
 * row go through ArchiveManager with this fragment as the listener, and onDone and onError show a
 * toast and dismiss dialogs. The divider holder is inflated in onViewCreated and added as the
 * footer after a load that leaves paging off. refreshHolders and refreshHolder rebind cached
 * holders.
 */
package app.main.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galdatix.R;

import app.analytics.Analytics;
import app.analytics.ItemClickTracker;
import app.archive.ArchiveManager;
import app.dialog.DialogManager;
import app.media.fragment.DetailFragment;
import app.search2.SearchResultFragment;
import app.model.GameArchive;
import app.model.ListItem;
import app.melon.presenter.MelonListPresenter;
import app.net.model.PageData;
import app.net.model.ResultData;
import app.ui.base.LinearListFragment;
import app.ui.binding.SearchResultBottomHolder;
import app.ui.binding.SearchResultItemHolder;
import app.ui.binding.ViewBinder;
import app.ui.dialog.LoadingDialog;
import app.ui.dimen.ScaledDimens;
import app.ui.dimen.ToastUtil;
import app.adapter.ListHolder;
import app.adapter.ListHolderBuilder;
import app.ui.recycler.BaseViewHolder;
import app.mvp.presenter.ListView;
import ui.home.HomeItemListFragment;
import ui.home.UserDownloadFragment;

public class BaseListFragment<Presenter extends MelonListPresenter, VB extends ViewBinder>
        extends LinearListFragment<Presenter, ListItem, VB> implements ListView {
    /**
     * Shared holder whose text view becomes the list footer; onViewCreated inflates it, and
     * onLoadData reads divider.text after that.
     */
    public SearchResultBottomHolder divider = new SearchResultBottomHolder();

    public BaseListFragment() {
    }

    @Override
    public String getPageName() {
        return "UserDownloadFragment";
    }

    /**
     * Column count of the grid; getGridSpan reports it, and getSpanSize returns it for full-width
     * rows.
     */
    public static final int SPAN_COUNT = 2;

    @Override
    public BaseViewHolder createHolder(View view, int viewType) {
        // Bottom rows get a plain holder with no listener. All other view types get an item holder
        // that sends clicks to this fragment, with selection turned on only when this instance is
        // a UserDownloadFragment.
        if (ListItem.VIEW_TYPE_BOTTOM == viewType) {
            SearchResultBottomHolder holder = new SearchResultBottomHolder().inflate(layoutInflater);
            return new ListHolder(holder);
        } else {
            SearchResultItemHolder holder = new SearchResultItemHolder().inflate(layoutInflater);
            return new ListHolderBuilder(holder)
                    .setListener(BaseListFragment.this)
                    .setSelectionEnabled(BaseListFragment.this instanceof UserDownloadFragment);
        }
    }

    @Override
    public int getItemLayout(Context context, int viewType) {
        if (ListItem.VIEW_TYPE_BOTTOM == viewType) {
            return R.layout.fragment_search_result_bottom;
        } else {
            return R.layout.fragment_search_result_item;
        }
    }

    // Archives take one column; every other row spans the whole width
    @Override
    public int getSpanSize(int position) {
        // A position at or past items.size() gets the full width instead of reading past the list;
        // for example, position 10 in a list of 10 items returns 2.
        if (items.size() <= position) {
            return SPAN_COUNT;
        }
        ListItem item = items.get(position);
        if (item instanceof GameArchive) {
            return 1;
        }
        return SPAN_COUNT;
    }

    @Override
    public int getGridSpan() {
        return SPAN_COUNT;
    }

    @Override
    public void onItemClick(View v, int position, final ListItem item) {
        // Only GameArchive rows react to a click. The tracker call depends on the runtime
        // subclass, so home and search screens log separate events before the detail screen opens.
        if (item instanceof GameArchive) {
            if (this instanceof HomeItemListFragment) {
                ItemClickTracker.trackHomeClick();
            } else if (this instanceof SearchResultFragment) {
                ItemClickTracker.trackSearchClick();
            } else {
                ItemClickTracker.trackDefaultClick();
            }
            DetailFragment.openDetails(activity, (GameArchive) item);
        }
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onLoadData(ResultData<PageData<ListItem>> data, boolean canLoadMore) {
        // The base class handles the page first; the footer check below then reads
        // loadMoreEnabled.
        super.onLoadData(data, canLoadMore);
        // Once paging has stopped, the divider text is added as the list footer, once: a view
        // that already has a parent cannot be added again.
        if (!loadMoreEnabled && divider.text.getParent() == null) {
            recyclerView.addFooterView(divider.text);
        }
    }

    @Override
    public void onDone() {
        ToastUtil.getInstance().showResToast(R.string.text_use_mod_suc);
        DialogManager.getInstance().dismissAll(activity);
    }

    @Override
    public void onError() {
        ToastUtil.getInstance().showResToast(R.string.text_use_mod_fail);
        DialogManager.getInstance().dismissAll(activity);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created inside a task passed to postRunnable, not directly in this call.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                new LoadingDialog(activity).showDialog();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        divider.inflate(layoutInflater);
        // Grid dividers are removed, so spacing comes only from the padding below: 8 scaled dp
        // left and right, 7 on top, none at the bottom.
        recyclerView.setHorizontalDrawable(null);
        recyclerView.setVerticalDrawable(null);
        recyclerView.setDividerHeightPx(0);
        recyclerView.setDividerWidthPx(0);
        recyclerView.setPadding(ScaledDimens.scaledDp8, ScaledDimens.scaledDp7,
                ScaledDimens.scaledDp8, 0);
    }

    @Override
    public void onDeleteClicked(GameArchive mod) {
    }

    @Override
    public void onUseModClicked(GameArchive archive) {
        Analytics.trackModClick();
        // Logs the event, then starts the download with this fragment passed as the listener.
        ArchiveManager.getInstance().downloadArchive(activity, archive, BaseListFragment.this);
    }

    @Override
    public boolean isSelected(GameArchive archive) {
        // This list never selects an item.
        return false;
    }

    @Override
    public boolean isInSelectMode() {
        return false;
    }

    public void refreshHolders() {
        // Null entries in the cache are skipped; each other cached holder rebinds through onBound.
        for (BaseViewHolder holder : holderCache.values()) {
            if (null == holder) {
                continue;
            }
            holder.onBound();
        }
    }

    public void refreshHolder(String modId) {
        // holderCache is looked up by the mod id; an id with no cached holder is ignored.
        BaseViewHolder holder = holderCache.get(modId);
        if (null == holder) {
            return;
        }
        holder.onBound();
    }

}
