/*
 * Supplies the linear-layout side of the paged list base: it builds the layout manager, scrolls by
 * position and turns scroll events into load-more requests. RecyclerFragment calls
 * createLayoutManager from onViewCreated and forwards its scroll listener to onListScrolled, which
 * compares the last fully visible row with the adapter's count. The defaults are a vertical list
 * with a span of 1, and a subclass returning a span above 1 gets a GridLayoutManager, which is
 * also a LinearLayoutManager.
 */
package app.ui.base;

import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.base.presenter.PagedPresenter;
import app.model.ListItem;
import app.ui.binding.ViewBinder;

/**
 * 线性Recycler视图，列表，网格
 *
 * @param <T> 数据类型
 */
public abstract class LinearListFragment<Presenter extends PagedPresenter, T extends ListItem, VB extends ViewBinder> extends RecyclerFragment<Presenter, T, LinearLayoutManager, VB> {

    public static final String TAG = LinearListFragment.class.getSimpleName();

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loadMoreEnabled) {
            // With 30 rows this fires only once position 29 is completely visible; an empty
            // adapter gives 0 - 1 = -1, which equals the NO_POSITION result, but loadMoreIfNeeded
            // then returns at once because items is empty.
            int listVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (listVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
                // 最后一项完全可见时,开始加载下一页
                loadMoreIfNeeded();
            }
        }
    }

    @Override
    public void scrollTo(int position, int offset) {
        // Jumps without animation, placing the row offset pixels from the list's start edge.
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public int getOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public int getGridSpan() {
        return 1;
    }

    /**
     * The fresh RecyclerView.State is ignored by the linear override below, which builds its own
     * capped scroller. Before onViewCreated has set layoutManager, the call does nothing.
     */
    public void scrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Returning the existing manager keeps a repeated call from replacing the one already
        // attached to the RecyclerView.
        if (layoutManager != null) {
            return layoutManager;
        }
        int span = getGridSpan();
        // Grids keep the default smooth scroller, because this override only delegates to super.
        if (span > 1) {
            return new GridLayoutManager(activity, span, getOrientation(), false) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    super.smoothScrollToPosition(recyclerView, state, position);
                }
            };
        }
        return new LinearLayoutManager(activity, getOrientation(), false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Exceptions thrown while laying out children are printed and swallowed instead of
                // propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(activity) {

                    @Override
                    public int calculateTimeForScrolling(int dx) {
                        // The distance used for timing is clamped, so a jump across a long list
                        // lasts no longer than a 3000 px scroll; for example, dx 9000 is timed as
                        // 3000.
                        if (dx > 3000) {
                            dx = 3000;
                        }
                        return super.calculateTimeForScrolling(dx);
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Direction comes from the fragment's layoutManager field, which is this
                        // manager once onViewCreated has assigned it.
                        return layoutManager.computeScrollVectorForPosition(targetPosition);
                    }

                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }

        };
    }

}
