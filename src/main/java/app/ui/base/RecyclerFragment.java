/*
 * Binds a presenter's pages of ListItem rows to a CustomRecyclerView and drives the states around
 * them: loading, content, empty message, error and a load-more footer. onViewCreated builds an
 * adapter that asks the subclass for layouts, holders and view types, creates the layout manager,
 * and attaches the scroll listener and an optional header fragment. Results arrive through the
 * OnLoadListener callbacks: first pages replace items, later pages are appended, and hasMorePages
 * decides whether loadMoreEnabled and the footer stay on. Subclass scroll handling calls
 * loadMoreIfNeeded, and the loadingMore flag keeps those requests from overlapping.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;
import com.galdatix.recycler.CustomRecyclerView;

import app.base.presenter.BasePresenter;
import app.base.presenter.PagedPresenter;
import app.model.ListItem;
import app.model.RequestOptions;
import app.net.model.PageData;
import app.net.model.ResultData;
import app.ui.binding.BottomLoadingHolder;
import app.ui.binding.ViewBinder;
import app.ui.dimen.HandlerUtils;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.BaseViewHolder;

import app.util.DividerDecorationListener;
import app.util.ItemClickListener;
import app.mvp.view.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 简单标准RecyclerView列表显示
 *
 * @param <T> 数据类型
 */
public abstract class RecyclerFragment<Presenter extends PagedPresenter, T extends ListItem, Manager extends RecyclerView.LayoutManager, VB extends ViewBinder> extends StatefulFragment<Presenter, VB> implements OnLoadListener<T>, ItemClickListener<T>, DividerDecorationListener {

    //recyclerView
    public CustomRecyclerView recyclerView = null; //RecyclerView控件
    //数据
    public List<T> items = new ArrayList<>();
    //数据项
    @Override
    public List<T> getItems() {
        // Returns the live field itself, so callers that change it must follow up with one of the
        // notify methods.
        return items;
    }
    public BaseRecyclerAdapter<T> adapter = null;
    /**
     * Only handed to configureLayoutManager, which is empty here; whether the list is a grid is
     * decided by the layout manager a subclass creates.
     */
    public boolean useGrid = false; //是否使用网格布局

    public boolean isPagingEnabled() {
        return false;
    }

    /**
     * Consulted only when the layout manager is a GridLayoutManager; 1 makes a row take a single
     * cell.
     */
    public int getSpanSize(int position) {
        return 1;
    }

    /**
     * An empty value makes showStateMessage fall back to the text_data_none string.
     */
    public CharSequence getEmptyText() {
        return "";
    }

    //加载更多
    public boolean loadMoreEnabled = false;
    public String queryText = ""; //查询参数
    /**
     * Set by loadMoreIfNeeded and cleared in onRequestFinished; requestPage and onLoadData also
     * read it to tell an appended page from a first page.
     */
    public boolean loadingMore = false; //是否加载更多
    //点击事件
    public ItemClickListener<T> itemListener = null;
    //布局管理器
    public Manager layoutManager = null; //布局管理器
    //数据缓存
    public HashMap<String, BaseViewHolder> holderCache = new HashMap<>(); //缓存
    public void cacheHolder(BaseViewHolder holder, T item) {
        // A null or empty key is not cached, and a duplicate key overwrites the earlier holder, so
        // the map keeps the last holder bound for each key.
        String viewMapKey = item.getHolderMapKey();
        if (!TextUtils.isEmpty(viewMapKey)) {
            holderCache.put(viewMapKey, holder);
        }
    }

    /**
     * Shared by both header listeners so the header fragment is added once, even when layout and
     * attach both fire before isAdded turns true.
     */
    public boolean hasHeader;

    public BaseFragment getHeaderFragment() {
        return null;
    }

    public int getItemType(int position) {
        // The position must index items; anything outside throws IndexOutOfBoundsException.
        T item = items.get(position);
        return item.getViewType();
    }

    /**
     * Forwards both RecyclerView callbacks to overridable hooks; it is registered in
     * onViewCreated.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onListScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onListScrolled(recyclerView, dx, dy);
        }
    };

    public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);

    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * Adds the header frame only when getHeaderFragment returns a fragment. The child fragment is
     * added once the frame is laid out or attached, since its container id has to be in the
     * hierarchy first.
     */
    public void addHeader(LayoutInflater inflater) {
        final BaseFragment fragment = getHeaderFragment();
        if (fragment == null) {
            return;
        }

        View header = inflater.inflate(R.layout.fragment_home_header_layout_frame,null);
        header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {

                // Layout and attach can each come first, so both listeners run the same guarded
                // add.
                if (!fragment.isAdded()) {
                    if (hasHeader) {
                        return;
                    }
                    hasHeader = true;
                    applyChildFragmentOps(new RequestOptions(R.id.fragment_home_header_layout_frame, fragment));
                }
            }
        });
        header.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!fragment.isAdded()) {
                    if (hasHeader) {
                        return;
                    }
                    hasHeader = true;
                    applyChildFragmentOps(new RequestOptions(R.id.fragment_home_header_layout_frame, fragment));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        // The header needs recyclerView to be assigned, which is why addHeader runs last in
        // onViewCreated.
        recyclerView.addHeaderView(header);
    }

    @Override
    public void requestPage(ResultData<PageData<T>> result) {
        // While the presenter is not started and either the page is not 1 or a load-more is
        // running, the result belongs to an appended page: content stays up and the footer is
        // marked as failed, and tapping it retries. Otherwise an empty list shows the error state
        // and a non-empty one keeps its content.
        if (!presenter.isStarted() && (presenter.getPage() != 1 || loadingMore)) {
            showContent();
            if (loadMoreFooter != null) {
                loadMoreFooter.loadingView.setShowLoadFail(true);
            }
        } else if (items.isEmpty()) {
            showError();
        } else {
            showContent();
        }
    }

    @Override
    public void onRequestFinished(ResultData<PageData<T>> result) {
        // Stops the pull-to-refresh spinner and frees loadingMore so the next load-more can start.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loadingMore = false;
    }

    @Override
    public void onLoadData(ResultData<PageData<T>> result, boolean failed) {
        // The append branch takes the same conditions as requestPage; every other result replaces
        // the whole list.
        if (!presenter.isStarted() && (presenter.getPage() > 1 || loadingMore)) {
            onBeforeAppend(result.data.list);
            // i and j are the sizes before and after the append. For example, 20 items plus a page
            // of 10 gives i=20 and j=30, and 10 rows are announced as inserted at position 20.
            int i = items.size();
            items.addAll(result.data.list);
            int j = items.size();
            if (j > i) {
                notifyItemRangeInserted(i, j - i);
            }
            showContent();
        } else {
            onBeforeSetData(result.data.list);
            // Captured before the clear, so the empty-state check covers a list that was empty
            // before or after. A first load into an empty list goes through showDefaultState,
            // while a reload from 20 rows to 20 rows shows content directly.
            boolean isItemsEmpty = items.isEmpty();
            items.clear();
            items.addAll(result.data.list);
            notifyDataChanged();
            onAfterSetData(result.data.list);
            if (isItemsEmpty || items.isEmpty()) {
                showDefaultState();
            } else {
                showContent();
            }
        }
        // The footer is shown when presenter.hasMorePages() is true and hidden otherwise, and
        // loadMoreEnabled follows the same value.
        loadMoreEnabled = presenter.hasMorePages();
        if (loadMoreEnabled) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    public void onAfterSetData(List<T> list) {

    }

    public void onBeforeAppend(List<T> list) {

    }

    public void onBeforeSetData(List<T> list) {
    }

    public void showDefaultState() {
        // Shows content when hasItems accepts the list; otherwise it shows the empty message from
        // getEmptyText.
        if (BasePresenter.hasItems(items)) {
            showContent();
        } else {
            showMessage(getEmptyText());
        }
    }

    public void showFooter() {
        // With empty text, showFooterMessage leaves the footer's current message unchanged.
        showFooterMessage("", true);
    }

    public void showFooterRes(int resId, boolean b) {
        showFooterMessage(MelonModApp.instance.getResources().getString(resId), b);
    }

    public void showFooterMessage(CharSequence text, boolean focus) {
        // The footer is created lazily and added to the list only once, and later calls just make
        // it visible again. It needs layoutInflater and recyclerView, so it must not run before
        // the view exists.
        if (loadMoreFooter == null) {
            loadMoreFooter = new BottomLoadingHolder().inflate(layoutInflater);
            loadMoreFooter.loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoadMore();
                }
            });
            recyclerView.addFooterView(loadMoreFooter.loadingView);
        } else {
            loadMoreFooter.loadingView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(text)) {
            loadMoreFooter.loadingView.showMessage(text, focus);
        }
    }

    /**
     * The boolean argument is ignored; animation starts whenever the footer exists.
     */
    public void showLoadingFooter(boolean b) {
        if (loadMoreFooter != null) {
            loadMoreFooter.loadingView.setAnimating(true);
        }
    }

    public void hideFooter() {
        if (loadMoreFooter != null) {
            loadMoreFooter.loadingView.setVisibility(View.GONE);
        }
    }

    public BottomLoadingHolder loadMoreFooter;

    public void loadMore() {
        // The footer is made visible and its failure mark cleared before the next page is
        // requested.
        if (loadMoreFooter != null) {
            loadMoreFooter.loadingView.setVisibility(View.VISIBLE);
            loadMoreFooter.loadingView.setShowLoadFail(false);
        }
        presenter.loadNextPage(); //加载更多
    }

    public void retryLoadMore() {
        // A retry goes through the same guards, so a tap does nothing during a refresh, on an
        // empty list or while a load is running.
        loadMoreIfNeeded();
    }

    public void notifyItemChanged(int position, Object o) {
        adapter.notifyItemChanged(position, o);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataChanged();
        }
    };
    public void postRefresh(long delay) {
        // Removing the pending task first merges repeated calls: three calls 100 ms apart with a
        // delay of 500 give one refresh 500 ms after the last call.
        HandlerUtils.removeCallbacks(mainHandler, refreshTask);
        HandlerUtils.postDelayed(mainHandler, refreshTask, delay);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView recyclerView) {
        return false;
    }

    public abstract Manager createLayoutManager();

    public abstract int getOrientation();

    public abstract int getGridSpan();

    @Override
    public void onItemClick(View v, int position, T item) {
        if (itemListener != null) {
            itemListener.onItemClick(v, position, item);
        }
    }

    @Override
    public void initViews() {
        if (recyclerView != null) {
            // Smooth scrolls back to the top once the list view exists.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void startLoading() {
        // The footer is hidden before the superclass starts loading, so a fresh load does not show
        // a stale footer.
        if (loadMoreFooter != null) {
            loadMoreFooter.loadingView.setVisibility(View.GONE);
        }
        super.startLoading();
    }

    /**
     * Skipped while a pull refresh runs or the list is empty. The loadingMore flag allows only one
     * load-more at a time, until onRequestFinished clears it.
     */
    public void loadMoreIfNeeded() {
        if (isRefreshing()) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        if (!loadingMore) {
            loadingMore = true;
            loadMore();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Handles back while the adapter footer is enabled, or whenever the superclass handles
        // it.
        return (adapter != null && adapter.isFooterEnabled()) || super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Turning loadMoreEnabled off stops the linear subclass's scroll check from requesting
        // pages until onLoadData sets it again from hasMorePages.
        loadMoreEnabled = false;
        hideFooter();
        super.onRefresh();
    }

    @Override
    public void onRequestStart() {
        // The footer spinner is used only for pages after the first; the first page uses the full
        // loading state.
        if (!presenter.isStarted() && presenter.getPage() > 1) {
            showLoadingFooter(true);
        }
    }

    public abstract int getItemLayout(Context context, int viewType);

    public abstract BaseViewHolder createHolder(View view, int viewType);

    public void onRecyclerReady(CustomRecyclerView recyclerView) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout must contain R.id.layout_recycleview.
        recyclerView = view.findViewById(R.id.layout_recycleview);
        (adapter = new BaseRecyclerAdapter<T>() {
            @Override
            public void bindItem(BaseViewHolder holder, T item) {
                cacheHolder(holder, item);
            }

            @Override
            public BaseViewHolder createViewHolder(View itemView, int viewType) {
                return createHolder(itemView, viewType);
            }

            @Override
            public int getItemViewLayoutRes(Context context, int viewType) {
                return getItemLayout(context, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                return RecyclerFragment.this.getItemType(position);
            }

            @Override
            public View createItemView(Context context, int viewType) {
                return null;
            }
        }).setItems(items);
        adapter.setHandler(mainHandler);
        adapter.setContext(activity);
        adapter.setHolderMap(holderCache);
        adapter.setFragmentManager(getChildFragmentManager());
        adapter.setListener(RecyclerFragment.this);
        // The layout manager must be created before setLayoutManager, and the span lookup is
        // installed only when it is a GridLayoutManager.
        layoutManager = createLayoutManager();
        configureLayoutManager(useGrid);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return RecyclerFragment.this.getSpanSize(position);
                }
            });
        }
        recyclerView.setDividerHeight(0.5f); //分割线的高度
        recyclerView.setHorizontalDrawable(MelonModApp.instance.getResources().getDrawable(R.color.color_line));
        recyclerView.addOnScrollListener(scrollListener); //列表滚动监听器
        recyclerView.setOnDividerDecorationListener(this);
        onRecyclerReady(recyclerView);
        // The header is added last because it needs the list and the adapter already in place.
        addHeader(layoutInflater);
    }

    public void configureLayoutManager(boolean useGrid) {
    }

    public void scrollTo(int position, int offset) {
    }

    //释放资源
    @Override
    public void onReleaseResources() {
        //返回到顶部
        recyclerView.scrollToPosition(0);
    }

    public void setQuery(String query) {
        queryText = query;
    }

    public void setItems(List<T> items) {
        // The entries are copied into the existing list object, so the adapter, which holds that
        // same list, sees them. When the view exists and data has loaded, it notifies; otherwise
        // it calls onVisible.
        this.items.clear();
        this.items.addAll(items);
        if (rootView != null && loaded) {
            notifyDataChanged(); //通知数据变化
        } else {
            onVisible();
        }
    }

    public void setUseGrid(boolean grid) {
        useGrid = grid;
    }

    public void setDividerHeight(float height) {
        if (recyclerView != null) {
            recyclerView.setDividerHeight(height);
        }
    }

    public void setDividerHeightLarge() {
        // Unlike the other divider setters there is no null check, so this must be called after
        // onViewCreated.
        recyclerView.setDividerHeightPx(MelonModApp.instance.getResources().getDimensionPixelSize(R.dimen.common_line_large));
    }

    public void setVerticalDivider(Drawable drawable) {
        if (recyclerView != null) {
            recyclerView.setVerticalDrawable(drawable);
        }
    }

    public void setHorizontalDivider(Drawable drawable) {
        if (recyclerView != null) {
            recyclerView.setHorizontalDrawable(drawable);
        }
    }

    //设置默认点击事件
    public void setItemListener(ItemClickListener<T> listener) {
        itemListener = listener;
    }

}
